/*
 * Builds intents that open a manufacturer-specific settings screen for this app, and provides
 * manufacturer checks and reflective reads of vendor version values. getAutoStartIntent maps
 * Build.MANUFACTURER to a label through getVendorName and tries one or two vendor intents. If none
 * fits, it falls back to getAppDetailsIntent, which in turn falls back to the general settings
 * screen or to null. A candidate intent is returned only after DisplayUtils.isIntentResolvable
 * accepts it, except on the last fallback. The manufacturer predicates share the same null-context
 * and empty-manufacturer guards, and no state is kept between calls apart from the constant log
 * tag.
 */
package app.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.log.Logger;

public class AutoStartSettings {


    /**
     * Passed to Logger when the reflective notification setup in setMiNotificationIcon fails.
     */
    private static final String TAG = "k";


    /**
     * Returns the first resolvable candidate for the detected label. If no candidate resolves, or
     * the label has no branch of its own, the result comes from getAppDetailsIntent and can
     * therefore be null.
     */
    public static Intent getAutoStartIntent(Context context) {
        Intent intent;
        String vendor = getVendorName(context);

        if (vendor.equalsIgnoreCase("Huawei")) {
            intent = getAppDetailsIntent(context);
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }

        } else if (vendor.equalsIgnoreCase("Honor")) {
            intent = getAppDetailsIntent(context);
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("Xiaomi")) {
            // A null here means neither editor intent resolved, so control drops to the
            // app-details fallback at the end of the method.
            intent = getMiuiPermissionIntent(context);
            if (intent != null) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("vivo")) {
            intent = new Intent();
            intent.setPackage("com.bairenkeji.icaller");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("OPPO")) {
            intent = new Intent();
            // The explicit component is checked first with the package extra. When it does not
            // resolve, the launcher entry of the same package is tried instead.
            intent.putExtra("packageName", context.getPackageName());
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
            intent = new Intent();
            intent.setPackage("com.coloros.safecenter");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("Meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("Coolpad")) {
            intent = new Intent();
            intent.setPackage("com.yulong.android.security:remote");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("Sony")) {
            intent = new Intent();
            intent.putExtra("packageName", context.getPackageName());
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else if (vendor.equalsIgnoreCase("LG")) {
            intent = new Intent();
            intent.putExtra("packageName", context.getPackageName());
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            if (DisplayUtils.isIntentResolvable(context, intent)) {
                return intent;
            }
        } else {
            return getAppDetailsIntent(context);
        }
        return getAppDetailsIntent(context);
    }

    /**
     * Reads the system property by reflection through the hidden SystemProperties.get(String)
     * method. A reflection failure and a non-matching manufacturer return the same fallback text,
     * so callers cannot tell the two cases apart.
     */
    public static String getMiuiVersionName(Context context) {

        if (!isXiaomi(context)) {
            return "unknown MIUI version";
        }
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            String name = (String) method.invoke(spClz, "ro.miui.ui.version.code");
            name = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            return name;

        } catch (Exception e) {
            e.printStackTrace();
            return "unknown MIUI version";
        }
    }

    /**
     * Tries the editor action pinned to the security package first, then the same action with no
     * package so that any app that resolves it may handle it. Returns null when neither resolves,
     * which getAutoStartIntent treats as a miss.
     */
    public static Intent getMiuiPermissionIntent(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.miui.securitycenter");
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (DisplayUtils.isIntentResolvable(context, intent)) {
            return intent;
        } else {
                intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
               if (DisplayUtils.isIntentResolvable(context, intent))
                   return intent;

        }
        return null;
    }

    /**
     * Targets this app's system details page with a package URI built from the context's package
     * name; for example, a package name of a.b gives package:a.b. If that intent does not resolve,
     * it defers to getSettingsIntent, so the result may be null.
     */
    public static Intent getAppDetailsIntent(Context context) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (DisplayUtils.isIntentResolvable(context, localIntent)) {
            return localIntent;
        }
        localIntent = getSettingsIntent(context);
        return localIntent;
    }

    /**
     * Checks run in a fixed order and the first true predicate wins. Since each predicate compares
     * the same Build.MANUFACTURER, at most one can match. A null context makes every predicate
     * false, so the label becomes Other.
     */
    private static String getVendorName(Context context) {
        if (isXiaomi(context)) {
            return "Xiaomi";
        } else if (isOppo(context)) {
            return "OPPO";
        } else if (isVivo(context)) {
            return "vivo";
        } else if (isHuawei(context)) {
            return "Huawei";
        } else if (isHonor(context)) {
            return "Honor";
        } else if (isSamsung(context)) {
            return "Samsung";
        } else if (isAsus(context)) {
            return "ASUS";
        } else {
                return "Other";

        }
    }


    /**
     * Returns the hidden platform field minus the offset as a string; for example, a field value
     * of 100000 gives "10000". A missing field or any other reflection error returns a text
     * different from the one for a non-matching manufacturer.
     */
    public static String getOneUiVersion(Context context) {
        if (!(AutoStartSettings.isSamsung(context)))
            return "unknown Samsung version";
        try {
            // Samsung's hidden platform field, offset by 90000
            return String.valueOf((Build.VERSION.class.getDeclaredField("SEM_PLATFORM_INT").getInt(null)) - 90000);
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown One UI version";
        }
    }

    /**
     * Returns null for a null context or when no activity handles the general settings action.
     */
    private static Intent getSettingsIntent(Context paramContext) {
        if(paramContext == null) {
            return null;
        }
        Intent localIntent = new Intent("android.settings.SETTINGS");
        if (DisplayUtils.isIntentResolvable(paramContext, localIntent)) {
            return localIntent;
        }
        return null;
    }

    /**
     * Each manufacturer predicate returns false for a null context or an empty Build.MANUFACTURER
     * before the case-insensitive comparison. The context is not used beyond that null check.
     */
    public static boolean isAsus(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("ASUS");
    }

    public static boolean isHonor(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("Honor");
    }

    public static boolean isHuawei(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("Huawei");
    }

    public static boolean isXiaomi(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    public static boolean isOppo(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("OPPO");
    }

    public static boolean isSamsung(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("Samsung");
    }

    public static boolean isVivo(Context context) {
        if (context == null) return false;
        final String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) return false;
        return MANUFACTURER.equalsIgnoreCase("vivo");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service. Unlike
     * the intent getters, no resolvability check runs here, so startActivity can throw if nothing
     * handles the action.
     */
    public static void openSettings(Context context) {
        if (context == null) return;
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless the manufacturer matches. It builds the vendor notification object by
     * reflection, sets its customizedIcon flag, and stores the object in the notification's
     * extraNotification field. Any exception, such as a missing class or field, is logged with TAG
     * and leaves the notification unchanged.
     */
    public static void setMiNotificationIcon(Context context, Notification notification) {
        if(!isXiaomi(context)) return;
        try {
            Object miuiNotification = Class
                    .forName("android.app.MiuiNotification")
                    .newInstance();
            Field customizedIcon = miuiNotification.getClass()
                    .getDeclaredField("customizedIcon");
            customizedIcon.setAccessible(true);
            customizedIcon.set(miuiNotification, true);
            Field extraNotification;
            // getField finds only public fields, including inherited ones, unlike the
            // getDeclaredField lookup above.
            extraNotification = notification.getClass().getField(
                    "extraNotification");
            extraNotification.setAccessible(true);
            extraNotification.set(notification, miuiNotification);
        } catch (Exception e) {
            Logger.getInstance().logError(TAG, "setMiNotificationIcon " + e.getMessage());
        }
    }
}
