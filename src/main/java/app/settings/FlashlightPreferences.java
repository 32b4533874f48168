/*
 * Lazily created singleton over a PrefsStore named "FlashlightSettings" that holds flashlight
 * options and custom background data. Boolean and int options are read with fixed defaults and
 * written back as given. Richer values are encoded: the custom image list as one comma-joined
 * string, the background theme as JSON through GsonHelper, and new image names from a stored
 * counter. Screen-only mode is also forced by device hardware.
 */
package app.settings;

import app.util.GsonHelper;
import app.util.PrefsStore;
import app.util2.AppUtils;
import theme.Theme;

import java.util.ArrayList;
import java.util.Arrays;

public class FlashlightPreferences {
    private static volatile FlashlightPreferences sInstance;
    private static final Object LOCK = new Object();
    private final PrefsStore settings = new PrefsStore(AppUtils.getAppContext(), "FlashlightSettings");

    private FlashlightPreferences() {

    }

    public static FlashlightPreferences getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new FlashlightPreferences();
                }
            }
        }
        return sInstance;
    }


    /**
     * Decrements a persisted counter and returns it as text, so each name differs from earlier
     * ones in this store. With no stored value, the first call yields "-10001" and the next
     * "-10002". The new value is saved before returning so a later call cannot repeat it.
     */
    public String generateImageName() {
        int key = settings.getInt("BkImgIncrementKey", -10000) - 1;
        this.settings.putInt("BkImgIncrementKey", key);
        return String.valueOf(key);
    }


    public ArrayList<String> getBkImageSet() {
        String storedImages = this.settings.getString("BkImageSet", (String) null);
        // A null value means no list was saved, including after setCustomImages() with an empty
        // list, so an empty list is returned.
        if (storedImages == null) {
            return new ArrayList();
        } else {
            String[] imageKeys = storedImages.split(",");
            ArrayList<String> keyList = new ArrayList();
            // Copied into a new ArrayList because Arrays.asList is fixed-size, which lets callers
            // add or remove keys.
            keyList.addAll(Arrays.asList(imageKeys));
            return keyList;
        }
    }


    public Theme getBkInfo() {
        String storedBkInfo = this.settings.getString("BkInfo", "");

        Theme theme = null;
        // Any parse exception is swallowed; together with a null result, it falls back to a new
        // theme from AppUtils.createThemeStore().
        try {
            theme = GsonHelper.getInstance().fromJson(storedBkInfo, Theme.class);
        } catch (Exception e) {
        }

        if (theme == null) {
            return AppUtils.createThemeStore();
        }

        return theme;

    }

    public int getBrightness() {
        return this.settings.getInt("Brightness", 100);
    }

    public int getStrengthLevel() {
        return this.settings.getInt("StrengthLevel", -1);
    }

    public boolean isAutoOffWhenNotInForeground() {
        return this.settings.getBoolean("AutoOffWhenNotInForeground", true);
    }

    public boolean isOnByDefaults() {
        return this.settings.getBoolean("OnByDefaults", true);
    }

    public boolean isDisplayMorse() {
        return this.settings.getBoolean("DisplayMorse", true);
    }

    public boolean isScreenLightOnly() {
        // Without the camera flash feature, the stored choice is ignored and screen light is
        // always reported.
        if (!AppUtils.getAppContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            return true;
        }
        return this.settings.getBoolean("ScreenLightSourceOnly", false);
    }

    public boolean isDisplaySos() {
        return this.settings.getBoolean("DisplaySos", true);
    }

    public boolean isTouchScreenOnOff() {
        return this.settings.getBoolean("TouchScreenOnOff", true);
    }


    public void setAutoOffWhenNotInForeground(boolean value) {
        this.settings.putBoolean("AutoOffWhenNotInForeground", value);
    }

    public void setOnByDefaults(boolean value) {
        this.settings.putBoolean("OnByDefaults", value);
    }

    public void setCustomImages(ArrayList<String> imageKeys) {
        int length = imageKeys.size();
        // An empty list stores null rather than a string, which getBkImageSet() reads back as an
        // empty list.
        if (length == 0) {
            this.settings.putString("BkImageSet", null);
        } else {
            String value = "";

            // Joins keys with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c",
            // which getBkImageSet() splits back.
            for (int i = 0; i < length; ++i) {
                if (i != length - 1) {
                    value = value + imageKeys.get(i) + ',';
                } else {
                    value = value + imageKeys.get(i);
                }
            }

            this.settings.putString("BkImageSet", value);
        }

    }


    public void setBkInfo(Theme value) {
        this.settings.putString("BkInfo", GsonHelper.getInstance().toJson(value));
    }

    public void setBrightness(int value) {
        this.settings.putInt("Brightness", value);
    }

    public void setDisplayMorse(boolean value) {
        this.settings.putBoolean("DisplayMorse", value);
    }

    public void setScreenLightSourceOnly(boolean value) {
        this.settings.putBoolean("ScreenLightSourceOnly", value);
    }

    public void setDisplaySos(boolean value) {
        this.settings.putBoolean("DisplaySos", value);
    }

    public void setStrengthLevel(int value) {
        this.settings.putInt("StrengthLevel", value);
    }

    public void setTouchScreenOnOff(boolean value) {
        this.settings.putBoolean("TouchScreenOnOff", value);
    }
}
