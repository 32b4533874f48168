/*
 * Holds the single, process-wide list of themes and maps built-in theme ids to drawable resources.
 * The list is static and rebuilt in place by loadThemes(): a placeholder entry first, then one
 * custom theme per saved background from the preferences, then the built-in themes in a fixed
 * display order. getThemes() hands out that same list, so every holder sees a reload.
 */
package theme;

import android.content.Context;
import android.text.TextUtils;

import app.settings.FlashlightPreferences;

import com.obvania.flashlight.R;

import java.util.ArrayList;

public class ThemeRepository {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance; the
     * second null check under the lock stops two threads from each creating one.
     */
    private static volatile ThemeRepository instance = null;

    private static final Object lock = new Object();

    /**
     * Static and final, so reloads clear and refill this one list instead of replacing it.
     */
    private static final ArrayList<Theme> themes = new ArrayList<>();

    private ThemeRepository() {
        loadThemes();
    }

    public static ThemeRepository getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThemeRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Ids match ignoring case and carousel matters only for flash_light6 and flash_light7:
     * "THEME/FLASH_LIGHT6" with carousel true gives flash_light6_carousel. A null, empty or
     * unknown id, including the placeholder's "-9999", gives -1.
     */
    public static int getThemeDrawableRes(String bkId, boolean carousel) {
        if (TextUtils.isEmpty(bkId)) {
            return -1;
        } else if (bkId.equalsIgnoreCase("theme/flash_light")) {
            return R.drawable.flash_light;
        } else if (bkId.equalsIgnoreCase("theme/flash_light2")) {
            return R.drawable.flash_light2;
        } else if (bkId.equalsIgnoreCase("theme/flash_light3")) {
            return R.drawable.flash_light3;
        } else if (bkId.equalsIgnoreCase("theme/flash_light4")) {
            return R.drawable.flash_light4;
        } else if (bkId.equalsIgnoreCase("theme/flash_light5")) {
            return R.drawable.flash_light5;
        } else if (bkId.equalsIgnoreCase("theme/flash_light6")) {
            return carousel ? R.drawable.flash_light6_carousel : R.drawable.flash_light6;
        } else if (bkId.equalsIgnoreCase("theme/flash_light7")) {
            return carousel ? R.drawable.flash_light7_carousel : R.drawable.flash_light7;
        } else if (bkId.equalsIgnoreCase("theme/flash_light8")) {
            return R.drawable.flash_light8;
        } else if (bkId.equalsIgnoreCase("theme/flash_light9")) {
            return R.drawable.flash_light9;
        }
        return -1;
    }

    /**
     * The context is not used; callers get the shared list itself.
     */
    public ArrayList<Theme> getThemes(Context context) {
        return themes;
    }

    /**
     * Public and not synchronized, and it clears the shared list first, so anything holding the
     * list sees it empty until refilled; custom entries keep the order from getBkImageSet.
     */
    public void loadThemes() {
        themes.clear();
        // Placeholder entry with id -9999, always first in the list
        themes.add(new Theme(String.valueOf(-9999), true));
        ArrayList<String> customList = FlashlightPreferences.getInstance().getBkImageSet();
        for (int i = 0; i < customList.size(); i++)
            themes.add(new Theme(customList.get(i), true, false).withBrightnessCoverEnabled(true));
        themes.add(new Theme("theme/flash_light9"));
        themes.add(new Theme("theme/flash_light"));
        themes.add(new Theme("theme/flash_light6", false, false).withBrightnessCoverEnabled(true));
        themes.add(new Theme("theme/flash_light2"));
        themes.add(new Theme("theme/flash_light3"));
        themes.add(new Theme("theme/flash_light4"));
        themes.add(new Theme("theme/flash_light5"));
        themes.add(new Theme("theme/flash_light8"));
        themes.add(new Theme("theme/flash_light7"));
    }

}
