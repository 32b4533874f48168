/*
 * Gathers static helpers used across the app, most of which reach Android services through one
 * application context stored by setAppContext. The helpers build file paths for theme backgrounds,
 * read locale and install details, and assemble the ad configuration list. Others open store and
 * web pages through chains of intents, where each intent is tried only when the one before finds
 * no handling activity. The rest switch a window to full screen, check for an image picker and
 * test network reach. Any method that calls getAppContext needs setAppContext to have been called
 * first with a non-null context, because it dereferences the result.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfig;
import app.ads.AdConfigList;
import widget.DialogBuilder;

import com.obvania.flashlight.R;

import theme.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;

public class AppUtils {

    private static final String logTag = "i";

    /**
     * Shared by every context-using helper below and set only through setAppContext, which ignores
     * null, so once stored it is never cleared.
     */
    private static Context appContext;

    /**
     * Get the app context to access some "global" methods that require a Context.
     * @return The application context for all activities.
     */
    public static Context getAppContext() {
        // Null until setAppContext has received a non-null context.
        return appContext;
    }

    public static String getAppLabel() {
        // The label is read from the string resources, so it follows the current locale.
        return getAppContext().getResources().getString(R.string.app_name);
    }

    /**
     * Format a string with the default locale
     * @param context Not used.
     * @param pattern The formatting pattern to apply
     * @param args The arguments to format to the pattern.
     * @return The formatted string.
     */
    public static String formatString(Context context, String pattern, Object ... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    /**
     * Get the app version.
     * @return The app version name.
     */
    public static String getVersion() {
        return "3.1";
    }

    public static String getBackgroundPath(String theme) {
        String path = "";
        Context ctx = getAppContext();
        // Example: for theme "dark" the result is <files dir>/flashlight/dark_background.jpg. Only
        // the path is built here; no image file is created.
        path = ctx.getFilesDir() + "/flashlight/"+theme+"_background.jpg";
        File dir = new File(ctx.getFilesDir() + "/flashlight");
        // Creating the folder on first call lets a caller write the image at the returned path
        // right away.
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    public static Uri getBackgroundUri(String theme) {
        Uri uri = null;
        // Goes through getBackgroundPath, so building the Uri also makes sure the folder exists.
        uri = Uri.fromFile(new File(getBackgroundPath(theme)));
        return uri;
    }

    /**
     * Creates the theme store with the default flashlight theme.
     */
    public static Theme createThemeStore() {
        // Each call builds a new Theme from this path; nothing is cached between calls.
        Theme store = new Theme("theme/flash_light9");
        return store;
    }

    /**
     * @return The DPI of the current device.
     */
    public static int getDensityDpi() {
        // From API 30 the density comes from the resource configuration; older versions read it
        // from the display metrics.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getAppContext().getResources().getConfiguration().densityDpi;
        } else {
            return getAppContext().getResources().getDisplayMetrics().densityDpi;
        }
    }

    public static String getCountryCode() {
        String countryCode = "";
        try {
            // getISO3Country throws MissingResourceException when the locale has no three-letter
            // code. The fallback then returns readable text around the two-letter code, so callers
            // cannot count on a three-letter result.
            countryCode = Locale.getDefault().getISO3Country();
        } catch (MissingResourceException e) {
            countryCode = "unknown country for " + Locale.getDefault().getCountry();
        }
        return countryCode;
    }

    public static String getLanguageCode() {
        String languageCode = "";
        try {
            // Same fallback as getCountryCode, applied to the three-letter language code.
            languageCode = Locale.getDefault().getISO3Language();
        } catch (MissingResourceException e) {
            languageCode = "unknown language for " + Locale.getDefault().getLanguage();
        }
        return languageCode;
    }

    public static long getDaysSinceInstall() {
        // Stays -1 when the package lookup throws, so callers can tell a failed lookup from a
        // fresh install that gives 0.
        long days = -1;
        Context ctx = getAppContext();
        PackageManager pm = ctx.getPackageManager();
        try {
            long installTimeInMillis = pm.getPackageInfo(ctx.getPackageName(), 16384).firstInstallTime;
            long millisDiff = System.currentTimeMillis() - installTimeInMillis;
            // Integer division drops partial days. For example, 36 hours after install gives
            // 129600000 / 86400000 = 1 day. The divisor 86400000 fits in an int, so the product
            // does not overflow.
            days = millisDiff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Get the production ad configuration.
     */
    public static AdConfigList getAdConfig() {
        return AppUtils.buildAdConfig(false);
    }

    /**
     * Builds two entries for network code 2, with ratio 2 and 1 and priority 10000 and 1000, added
     * in that order. Debug builds use timeouts of 5 and 2 instead of 1 and 1, and a separate unit
     * ID for the first entry only.
     */
    public static AdConfigList buildAdConfig(boolean isDebug) {
        AdConfigList list = null;
        ArrayList<AdConfig> adsList = new ArrayList<>();

        {
            AdConfig facebook = new AdConfig();
            facebook.setNetwork(2);
            facebook.setRatio(2);
            if (isDebug) {
                facebook.setAdUnitId("YOUR_PLACEMENT_ID_DEBUG");
                facebook.setTimeout(5L);
            } else {
                facebook.setAdUnitId("YOUR_PLACEMENT_ID");
                facebook.setTimeout(1L);
            }
            facebook.setPriority(10000);
            adsList.add(facebook);

            AdConfig facebook2 = new AdConfig();
            facebook2.setAdUnitId("YOUR_SECONDARY_PLACEMENT_ID");
            facebook2.setNetwork(2);
            facebook2.setRatio(1);
            if (isDebug) {
                facebook2.setTimeout(2L);
            } else {
                facebook2.setTimeout(1L);
            }
            facebook2.setPriority(1000);
            adsList.add(facebook2);
        }
        list = new AdConfigList();
        list.setConfigs(adsList);

        return list;
    }

    public static void setAppContext(Context appContext) {
        // The do-while(false) loop runs once, and break skips the assignment, so a null argument
        // leaves any earlier context in place.
        do {
            if (null == appContext) {
                break;
            }
            AppUtils.appContext = appContext;

        } while (false);
    }

    public static void openStoreListing(String packageName) {
        // A null or empty package name returns before any intent is built.
        if (TextUtils.isEmpty(packageName)) return;
        Context appContext = AppUtils.getAppContext();
        Intent storeIntent = null;

        storeIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        // Limiting the intent to the store app package makes startActivity throw
        // ActivityNotFoundException when that app is absent, and that exception leads to the
        // fallback below.
        storeIntent.setPackage("com.android.vending");
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(storeIntent);
        } catch (ActivityNotFoundException anfGooglePlay) {
            DebugLog.error(logTag, anfGooglePlay.getMessage());
            try { // android store activity
                // Retries the same market URI with no package set, so any app registered for it
                // may open it. If none is, only a log line remains.
                storeIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(storeIntent);
            } catch (ActivityNotFoundException anfAndroidStore) {
                DebugLog.error(logTag, anfAndroidStore.getMessage());
            }
        }
    }

    public static void openDeveloperPage() {
        Context appContext = AppUtils.getAppContext();
        // Tries three targets in turn, each only when the one before throws
        // ActivityNotFoundException. First comes the developer page in the store app, then the
        // same web link in any app that handles it, and last a publisher search in the store app.
        Intent storeIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
        storeIntent.setPackage("com.android.vending"); // to open in play store app
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(storeIntent);
        } catch (ActivityNotFoundException anfGooglePlay) {
            DebugLog.error(logTag, "gotoOtherApps " + anfGooglePlay.getMessage());
            Intent webIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            try { // web browser
                appContext.startActivity(webIntent);
            } catch (ActivityNotFoundException anfWebPage) {
                DebugLog.error(logTag, "gotoOtherApps " + anfWebPage.getMessage());
                storeIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDeveloper"));
                storeIntent.setPackage("com.android.vending"); // to open in play store app
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                try { // android store activity
                    // If this last attempt also finds no activity, the method ends with only log
                    // lines.
                    appContext.startActivity(storeIntent);
                } catch (ActivityNotFoundException anfAndroidStore) {
                    DebugLog.error(logTag, "gotoOtherApps " + anfAndroidStore.getMessage());
                }
            }
        }
    }

    /**
     * Hides the status and navigation bars for a full-screen display.
     * @param activity The activity whose window is changed.
     */
    public static void enterImmersiveMode(Activity activity) {
        // A null activity leaves every window untouched.
        if (activity == null) return;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.R) {
            Window window = activity.getWindow();
            // From API 30 the window draws behind the system bars, and the bars are hidden through
            // the insets controller, which may be null.
            window.setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // API 31 and up use the transient-bars swipe behavior; API 30 uses
                // BEHAVIOR_SHOW_BARS_BY_SWIPE.
                if (sdk >= Build.VERSION_CODES.S) {
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE);
                }
            }
        } else if (sdk >= Build.VERSION_CODES.M) {
            // Below API 30 the flags are set as one raw int through setSystemUiVisibility, with
            // one value for API 23 and up and another for earlier versions.
            activity.getWindow().getDecorView().setSystemUiVisibility(12038);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Serves as the cancel action of the install dialog.
     */
    private static void doNothing() {

    }

    /**
     * Serves as the install action of the picker dialog by opening the store listing for a photos
     * app package.
     */
    private static void openGooglePhotos () {
        openStoreListing("com.google.android.apps.photos");
    }

    /**
     * Check if the device is supported.
     * @return True if device is supported.
     */
    public static boolean isSupported() {
        // No check is made; every device is reported as supported.
        return true;
    }

    public static void showInstallPickerDialog(final AppCompatActivity activity) {
        do {
            if (null == activity) break;
            DialogBuilder noPickerDialog = new DialogBuilder();
            noPickerDialog.setCancelable(false);
            noPickerDialog.setMessageText(activity.getString(R.string.photo_picker_missing));
            noPickerDialog.setNegativeButton(android.R.string.cancel, () -> doNothing());
            noPickerDialog.setPositiveButton(R.string.install, () -> openGooglePhotos());
            noPickerDialog.show(activity.getSupportFragmentManager(), "install photo picker dialog");
        } while (false);
    }

    public static boolean ensurePhotoPicker(final AppCompatActivity activity) {
        boolean result = false;
        do {
            if (null == activity) break;
            // Asks the package manager whether any activity can pick an image from external media.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);

            // With no handler, the install dialog is shown and false is returned. True comes back
            // only when a handler exists.
            if (null == resolveInfo) {
                showInstallPickerDialog(activity);
                break;
            }
            result = true;
        } while (false);

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context reports no network.
        if (context == null) return false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 29 each known network is checked, and the first one with Wi-Fi, cellular or
        // Ethernet transport gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (final Network network : connectivityManager.getAllNetworks()) {
                final NetworkCapabilities networkCapabilities;
                try {
                    networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                } catch (SecurityException se) {
                    // A SecurityException while reading capabilities ends the scan with true, so
                    // callers go ahead as if online.
                    return true;
                }
                if (networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                ) {
                    return true;
                }
            }
        } else {
            // Below API 29 only the active network is checked, through the deprecated NetworkInfo
            // API.
            @SuppressWarnings("deprecation")
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        // Reached when no network matched, including when the network list is empty.
        return false;
    }

    private static final String PRIVACY_POLICY_URL = "https://www.example.com/privacy";

    /** Opens the privacy policy page in a browser; without a browser only a log line is left. */
    public static void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.error(logTag, "openPrivacyPolicy " + e.getMessage());
        }
    }

    /** The package of the store that installed the app, or "" when unknown. */
    public static String getInstallerPackage() {
        Context ctx = getAppContext();
        try {
            // From API 30 the installer comes from getInstallSourceInfo; earlier versions use the
            // deprecated getInstallerPackageName.
            String installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? ctx.getPackageManager().getInstallSourceInfo(ctx.getPackageName()).getInstallingPackageName()
                    : ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            // Any thrown failure, such as the package not being found, also gives "", so callers
            // cannot tell a failed lookup from an unknown installer.
            return "";
        }
    }

    /** Languages come as Play split installs only when Play installed the app. */
    public static boolean isSplitLanguageSupported() {
        // Compares against the store app package name, so an empty or other installer gives false.
        return "com.android.vending".equals(getInstallerPackage());
    }
}
