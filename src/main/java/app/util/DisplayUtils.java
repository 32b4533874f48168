/*
 * Static helpers that convert dp to pixels, read system bar heights from platform dimension
 * resources, judge tablet or large-screen status and estimate a usable screen size. getScreenSize
 * is the center: it reads the status bar height, picks an orientation, then subtracts bar heights
 * from getStatusBarHeight and getNavigationBarHeight. On API 31+ it starts from the current window
 * bounds, cutout and bar insets. Otherwise it starts from system display metrics or the display's
 * real size. No state is kept between calls.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.obvania.base.R;

import java.util.List;

public class DisplayUtils {

    /**
     * Scales by getDensity with no rounding; for example 24dp at densityDpi 420 gives 24 × 2.625 =
     * 63.0 px, so thresholds built from it can be fractional.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * getDensity(context);
    }


    /**
     * Returns pixels per dp: on API 30+ the configuration's densityDpi is divided by the 160 dpi
     * baseline, so 480 gives 3.0, while earlier levels take DisplayMetrics.density as is.
     */
    public static float getDensity(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Get density from configuration for API 30+
            Configuration configuration = context.getResources().getConfiguration();
            return configuration.densityDpi / 160f;
        } else {
            // Fallback to DisplayMetrics for older API levels
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.density;
        }
    }

    /**
     * Reads the navigation bar height in pixels from the platform's dimension resources. A
     * resource id of 0 means the name is unknown, and the result then stays 0. Any exception
     * returns whatever was read so far, so callers get a number instead of an error.
     */
    public static int getNavigationBarHeight(Context context, int orientation) {
        int result = 0;

        try {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int resourceId = 0;
                try {
                    resourceId = context.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                } catch (Exception e) {
                    // Ignore
                }
                // Landscape falls back to the generic navigation_bar_height when the
                // landscape-specific dimension is missing or its lookup threw.
                if (resourceId <= 0) {
                    resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                }
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            } else {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            return result;
        }

        return result;
    }



    /**
     * Orientation comes from the tablet-layout boolean resource, not from the current
     * configuration: a tablet layout reports landscape, and any other layout, including a null
     * context, reports portrait.
     */
    public static int getOrientation(Context context) {
        if (isTablet(context)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Estimates a screen size in pixels, x as width and y as height for the chosen orientation.
     * isRequestedRealSize asks for the whole window or display instead of the area left after
     * bars. isStatusBarHidden changes whether status bar space is taken off or, in the
     * large-screen branch, added back. orientationOrAutoDetect is a Configuration orientation, or
     * -1 to use getOrientation. A null context yields (0, 0).
     */
    public static Point getScreenSize(Context fromContext, boolean isStatusBarHidden, boolean isRequestedRealSize, int orientationOrAutoDetect) {
        Point result = new Point();

        if (fromContext == null) return result;

        // skipCheck is true exactly below API 31, so the window-metrics branches below run only on
        // API 31+.
        boolean skipCheck = false;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { // 31.
            skipCheck = true;
        }

        boolean hasStatusBar = false;
        int statusBarHeigh = 0;
        Context context = fromContext.getApplicationContext();
        try {
            int resourceId = fromContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeigh = fromContext.getResources().getDimensionPixelSize(resourceId);
            }
            // On API 28+, hasStatusBar is true only when the status bar dimension exceeds 24dp
            // plus one pixel; at density 2.75 the cut is 66 + 1 = 67 px, so 72 px gives true and
            // 66 px gives false. Below API 28, or after an exception, a status bar is assumed.
            if (android.os.Build.VERSION.SDK_INT >= 28) { // 28
                if (statusBarHeigh <= dpToPx(fromContext, 24) + 1) {
                    hasStatusBar = false;
                } else {
                    hasStatusBar = true;
                }
            } else {
                hasStatusBar = true;
            }
        } catch (Exception e) {
            hasStatusBar = true;
        }

        int orientation = Configuration.ORIENTATION_PORTRAIT;
        if (orientationOrAutoDetect != -1) {
            orientation = orientationOrAutoDetect;
        } else {
            orientation = DisplayUtils.getOrientation(context);
        }

        // Real-size path: API 31+ uses the current window bounds, earlier levels the default
        // display's real size, which includes bar areas.
        if (isRequestedRealSize) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (!skipCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31.+
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                Insets statusInset = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars());

                // Size
                int height = 0;
                int width = 0;
                // In landscape the bounds' height is returned as width and its width as height,
                // whatever isStatusBarHidden says. In portrait the status inset's top comes off
                // the height only when the caller does not hide the bar. For example, bounds 1080
                // × 2400 with an 80 px top inset give 1080 × 2320.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal.
                    if (isStatusBarHidden) { // hidden.
                        width = windowMetrics.getBounds().height();
                        height = windowMetrics.getBounds().width();
                    } else {
                        width = windowMetrics.getBounds().height();
                        height = windowMetrics.getBounds().width();
                    }
                } else { // vertical.
                    if (isStatusBarHidden) { // hidden.
                        width = windowMetrics.getBounds().width();
                        height = windowMetrics.getBounds().height();
                    } else {
                        width = windowMetrics.getBounds().width();
                        height = windowMetrics.getBounds().height() - statusInset.top;
                    }
                }
                return new Point(width, height);
            }

            // With a null WindowManager on older levels, control falls through to the final return
            // and (0, 0) comes back.
            if (wm != null) {
                wm.getDefaultDisplay().getRealSize(result);
                return result;
            }
        } else {
            // Usable-size path on API 31+: starts from the current window bounds and subtracts
            // cutout safe insets, system bar insets and resource bar heights, chosen by which bars
            // the insets report visible and by the caller's isStatusBarHidden.
            if (!skipCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31.+
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                WindowInsets windowInsets = windowMetrics.getWindowInsets();

                DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                // These are the system bar insets, status and navigation bars together, taken
                // ignoring visibility; their top and bottom edges serve as bar sizes in the
                // branches below.
                Insets insetStatus = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

                boolean navigationVisible = windowInsets.isVisible(WindowInsets.Type.navigationBars());
                boolean statusVisible = windowInsets.isVisible(WindowInsets.Type.statusBars());

                // Size
                int height = 0;
                int width = 0;
                // Landscape requested. The next test catches bounds that still come back
                // portrait-shaped, in which case the bounds height, the long side, becomes the
                // width and the bounds width the height.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal.
                    if (windowMetrics.getBounds().height() > windowMetrics.getBounds().width()) {
                        // Mean 1080x1920 = 1920x1080.
                        if (displayCutout != null) {
                            // Cutout. Landscape

                            if (navigationVisible) {
                                // Cutout example: bounds 1080 × 2400, safe insets left 0 and right
                                // 90, navigation bar 126 px give width 2400 − 0 − 90 − 126 = 2184.
                                // With a visible status bar that the caller does not hide and a
                                // top inset of 80, the height is 1080 − 80 = 1000.
                                width = windowMetrics.getBounds().height() - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight() - getNavigationBarHeight(fromContext, orientation);
                                if (statusVisible) {
                                    if (isStatusBarHidden) { // hidden.
                                        height = windowMetrics.getBounds().width();
                                    } else {
                                        height = windowMetrics.getBounds().width() - insetStatus.top;
                                    }
                                } else {
                                    height = windowMetrics.getBounds().width();
                                }
                            } else {
                                width = windowMetrics.getBounds().height() - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight();
                                if (statusVisible) {
                                    if (isStatusBarHidden) { // hidden.
                                        height = windowMetrics.getBounds().width();
                                    } else {
                                        height = windowMetrics.getBounds().width() - insetStatus.top;
                                    }
                                } else {
                                    height = windowMetrics.getBounds().width();
                                }
                            }
                        } else {
                            // No cutout, status bar visible. With hasStatusBar false the full
                            // bounds height is the width. Otherwise the navigation bar height
                            // comes off when that bar is visible, and the status bar height too
                            // unless the caller hides it.
                            if (windowInsets.isVisible(WindowInsets.Type.statusBars())) {
                                if (hasStatusBar) {
                                    if (isStatusBarHidden) {
                                        if (!navigationVisible) {
                                            width = windowMetrics.getBounds().height();
                                        } else {
                                            width = windowMetrics.getBounds().height() - getNavigationBarHeight(fromContext, orientation);
                                        }
                                    } else {
                                        if (navigationVisible) {
                                            width = windowMetrics.getBounds().height() - getStatusBarHeight(fromContext, true) - getNavigationBarHeight(fromContext, orientation);
                                        } else {
                                            width = windowMetrics.getBounds().height() - getStatusBarHeight(fromContext, true);
                                        }
                                    }
                                } else {
                                    width = windowMetrics.getBounds().height();
                                }

                                // Height: a caller-hidden status bar leaves only the visible
                                // navigation bar to subtract. Otherwise the system-bar top inset
                                // comes off, plus the navigation bar height when hasStatusBar is
                                // false and that bar is visible.
                                if (isStatusBarHidden) {
                                    if (!navigationVisible) {
                                        height = windowMetrics.getBounds().width();
                                    } else {
                                        height = windowMetrics.getBounds().width() - getNavigationBarHeight(fromContext, orientation);
                                    }
                                } else {
                                    if (hasStatusBar) {
                                        height = windowMetrics.getBounds().width() - insetStatus.top;
                                    } else {
                                        if (!navigationVisible) {
                                            height = windowMetrics.getBounds().width() - insetStatus.top;
                                        } else {
                                            height = windowMetrics.getBounds().width() - insetStatus.top - getNavigationBarHeight(fromContext, orientation);
                                        }
                                    }
                                }
                            } else {
                                // Status bar not visible in the insets. The width still loses the
                                // resource status bar height unless the caller hides it, except
                                // when the navigation bar is also not visible and hasStatusBar is
                                // false. The navigation bar height comes off whenever that bar is
                                // visible.
                                if (navigationVisible) {
                                    if (isStatusBarHidden) {
                                        width = windowMetrics.getBounds().height() - getNavigationBarHeight(fromContext, orientation);
                                    } else {
                                        width = windowMetrics.getBounds().height() - getStatusBarHeight(fromContext, true) - getNavigationBarHeight(fromContext, orientation);
                                    }
                                } else {
                                    if (isStatusBarHidden) {
                                        width = windowMetrics.getBounds().height();
                                    } else {
                                        if (hasStatusBar) {
                                            width = windowMetrics.getBounds().height() - getStatusBarHeight(fromContext, true);
                                        } else {
                                            width = windowMetrics.getBounds().height();
                                        }
                                    }
                                }

                                // This height ignores isStatusBarHidden: it is the full bounds
                                // width when hasStatusBar is false, otherwise that width minus the
                                // status bar height and, if visible, the navigation bar height.
                                if (!hasStatusBar) {
                                    height = windowMetrics.getBounds().width();
                                } else if (navigationVisible) {
                                    height = windowMetrics.getBounds().width() - getStatusBarHeight(fromContext, true) - getNavigationBarHeight(fromContext, orientation);
                                } else {
                                    height = windowMetrics.getBounds().width() - getStatusBarHeight(fromContext, true);
                                }
                            }
                        }
                    } else {
                        if (displayCutout != null) {
                            // Cutout. Landscape
                            if (navigationVisible) {
                                // Landscape-shaped bounds with a cutout: the width loses the left
                                // and right safe insets and, when visible, the navigation bar
                                // height. The height loses the system-bar top inset only when the
                                // status bar is visible and not hidden by the caller.
                                width = windowMetrics.getBounds().width() - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight() - getNavigationBarHeight(fromContext, orientation);
                            } else {
                                width = windowMetrics.getBounds().width() - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight();
                            }
                            if (windowInsets.isVisible(WindowInsets.Type.statusBars())) {
                                if (isStatusBarHidden) {
                                    height = windowMetrics.getBounds().height();
                                } else {
                                    height = windowMetrics.getBounds().height() - insetStatus.top;
                                }
                            } else {
                                height = windowMetrics.getBounds().height();
                            }
                        } else {
                            // No cutout and the status bar not visible: both sides lose the
                            // system-bar top inset, the width also the navigation bar height and
                            // the height also the bottom inset. With the status bar visible the
                            // width stays whole, and the height loses the navigation bar height
                            // plus, unless the caller hides it, the top inset.
                            if (!windowInsets.isVisible(WindowInsets.Type.statusBars())) {
                                width = windowMetrics.getBounds().width() - insetStatus.top - getNavigationBarHeight(fromContext, orientation);
                                height = windowMetrics.getBounds().height() - insetStatus.top - insetStatus.bottom;
                            } else {
                                width = windowMetrics.getBounds().width();
                                if (isStatusBarHidden) {
                                    height = windowMetrics.getBounds().height() - getNavigationBarHeight(fromContext, orientation);
                                } else {
                                    height = windowMetrics.getBounds().height() - insetStatus.top - getNavigationBarHeight(fromContext, orientation);
                                }
                            }
                        }
                    }
                } else { // vertical.
                    // Portrait requested but bounds are landscape-shaped: the bounds height
                    // becomes the width, and the height is the bounds width minus the navigation
                    // bar height, whatever its visibility. Unless the caller hides the status bar,
                    // the cutout's safe top inset, or without a cutout the resource status bar
                    // height, is taken off too.
                    if (windowMetrics.getBounds().width() > windowMetrics.getBounds().height()) {
                        // Mean 1920x1080 = 1080x1920.
                        if (displayCutout != null) {
                            // Cutout. Portrait.
                            width = windowMetrics.getBounds().height();
                            if (isStatusBarHidden) {
                                height = windowMetrics.getBounds().width() - getNavigationBarHeight(fromContext, orientation);
                            } else {
                                height = windowMetrics.getBounds().width() - displayCutout.getSafeInsetTop() - getNavigationBarHeight(fromContext, orientation);
                            }
                        } else {
                            width = windowMetrics.getBounds().height();
                            if (isStatusBarHidden) {
                                height = windowMetrics.getBounds().width() - getNavigationBarHeight(fromContext, orientation);
                            } else {
                                height = windowMetrics.getBounds().width() - getStatusBarHeight(fromContext, true) - getNavigationBarHeight(fromContext, orientation);
                            }
                        }
                    } else {
                        // Portrait bounds with a cutout: the height loses the safe top inset
                        // unless the caller hides the status bar, and the navigation bar height
                        // when that bar is visible.
                        if (displayCutout != null) {
                            // Cutout. Portrait.
                            width = windowMetrics.getBounds().width();
                            if (isStatusBarHidden) {
                                if (!navigationVisible) {
                                    height = windowMetrics.getBounds().height();
                                } else {
                                    height = windowMetrics.getBounds().height() - getNavigationBarHeight(fromContext, orientation);
                                }
                            } else {
                                if (!navigationVisible) {
                                    height = windowMetrics.getBounds().height() - displayCutout.getSafeInsetTop();
                                } else {
                                    height = windowMetrics.getBounds().height() - displayCutout.getSafeInsetTop() - getNavigationBarHeight(fromContext, orientation);
                                }
                            }
                        } else {
                            // Without a cutout the system-bar insets give the sizes: bounds 1080 ×
                            // 2400 with top 80 and bottom 126 give 1080 × 2194 for a visible
                            // status bar and 1080 × 2274 for a caller-hidden one.
                            width = windowMetrics.getBounds().width();
                            if (isStatusBarHidden) {
                                height = windowMetrics.getBounds().height() - insetStatus.bottom;
                            } else {
                                height = windowMetrics.getBounds().height() - insetStatus.top - insetStatus.bottom;
                            }
                        }
                    }
                }
                return new Point(width, height);
            }

            // Devices accepted by isLargeScreenDevice take their size from system display metrics,
            // adjusted by the status bar height read at the top of this method.
            if (isLargeScreenDevice(fromContext)) {

                DisplayMetrics m = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31.+
                    WindowMetrics windowMetrics = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
                    WindowInsets windowInsets = windowMetrics.getWindowInsets();
                    boolean navigationVisible = windowInsets.isVisible(WindowInsets.Type.navigationBars());
                    boolean statusVisible = windowInsets.isVisible(WindowInsets.Type.statusBars());
                }

                m = Resources.getSystem().getDisplayMetrics();

                result.x = m.widthPixels;
                result.y = m.heightPixels;

                // With hasStatusBar, the pair is swapped so the long side matches the orientation,
                // x in landscape and y in portrait. A caller-hidden status bar then adds
                // statusBarHeigh to that long side. For example, metrics 1600 × 2560 in landscape
                // with a hidden 48 px bar give 2608 × 1600.
                if (hasStatusBar) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal.
                        if (result.x < result.y) { // correct if metrics reversal.
                            int r_y = result.x;
                            int r_x = result.y;
                            result.x = r_x;
                            result.y = r_y;
                        }
                        if (isStatusBarHidden) {
                            result.x += statusBarHeigh;
                        } else {
                            result.x = result.x;
                        }
                    } else { // vertical.
                        if (result.x > result.y) { // correct if metrics reversal.
                            int r_y = result.x;
                            int r_x = result.y;
                            result.x = r_x;
                            result.y = r_y;
                        }
                        if (isStatusBarHidden) {
                            result.y += statusBarHeigh;
                        } else {
                            result.y = result.y;
                        }
                    }
                } else {
                    // Without hasStatusBar, landscape keeps the metrics in the order reported,
                    // with no swap, while portrait swaps so y is the longer side; in both, a
                    // status bar the caller does not hide has its height taken off y.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal.
                        result.x = m.widthPixels;
                        result.y = m.heightPixels;
                        if (isStatusBarHidden) {
                            result.y = result.y;
                        } else {
                            result.y = result.y - statusBarHeigh;
                        }
                    } else { // vertical.
                        if (result.x > result.y) { // correct if metrics reversal.
                            int r_y = result.x;
                            int r_x = result.y;
                            result.x = r_x;
                            result.y = r_y;
                        }
                        if (isStatusBarHidden) {
                            result.y = result.y;
                        } else {
                            result.y = result.y - statusBarHeigh;
                        }
                    }
                }
                return result;
            }

            // Fallback: the real display size, swapped so the long side matches the orientation.
            // The navigation bar height comes off y and, unless the caller hides it, the status
            // bar height too. For example, 1080 × 2400 in portrait with a 72 px status bar and a
            // 126 px navigation bar gives 1080 × 2202.
            int navigationBarHeight = getNavigationBarHeight(fromContext, orientation);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // A null WindowManager leaves result at (0, 0) for the final return.
            if (wm != null) {
                wm.getDefaultDisplay().getRealSize(result);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // horizontal.
                    if (result.x < result.y) { // correct if metrics reversal.
                        int r_y = result.x;
                        int r_x = result.y;
                        result.x = r_x;
                        result.y = r_y;
                    }
                    // decrease navigation bar in horizontal.
                    if (isStatusBarHidden) {
                        result.y -= navigationBarHeight;
                    } else {
                        result.y = result.y - getStatusBarHeight(fromContext, true) - navigationBarHeight;
                    }
                } else { // vertical.
                    if (result.x > result.y) { // correct if metrics reversal.
                        int r_y = result.x;
                        int r_x = result.y;
                        result.x = r_x;
                        result.y = r_y;
                    }
                    // decrease navigation bar in vertical.
                    if (isStatusBarHidden) {
                        result.y -= navigationBarHeight;
                    } else {
                        result.y = result.y - getStatusBarHeight(fromContext, true) - navigationBarHeight;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Status bar height. When {@code ifNotRealUseThis} is false, a height above 24dp gives 0.
     */
    public static int getStatusBarHeight(Context fromContext, boolean ifNotRealUseThis) {
        // Every call in this file passes true, so getScreenSize always gets the raw dimension. The
        // cutoff here is strictly above 24dp, while hasStatusBar in getScreenSize uses 24dp plus
        // one pixel. Any exception is swallowed, and the value read so far, 0 if the lookup
        // failed, is returned.
        int statusBarHeight = 0;

        try {
            int resourceId = fromContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = fromContext.getResources().getDimensionPixelSize(resourceId);
            }

            if (!ifNotRealUseThis && statusBarHeight > dpToPx(fromContext, 24)) {
                statusBarHeight = 0;
            }
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    /**
     * Boolean resource of the base module telling whether the tablet layout is used.
     */
    public static boolean isTablet(Context context) {
        if (context == null) return false;

        return context.getResources().getBoolean(R.bool.is_tablet_layout);
    }

    /**
     * Tests an id by asking for its name: getResourceName throws Resources.NotFoundException for
     * an unknown id, and that or any other exception gives false, as does a null context.
     */
    public static boolean isValidResourceId(Context fromContext, int resourceId) {
        if (fromContext == null) return false;

        try {
            fromContext.getResources().getResourceName(resourceId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the AutoStartSettings check on the first line passes and the device runs API
     * 31+. Three model strings, matched ignoring case, qualify at fixed levels: 31 for the first,
     * 32 for the other two. Any model on API 31+ also qualifies when isTabletResource is true, so
     * a listed model on API 31 can still pass that way.
     */
    public static boolean isLargeScreenDevice(Context context) {
        if (AutoStartSettings.isSamsung(context)) { // Samsung devices.
            if (/* SDK API */ Build.VERSION.SDK_INT >= 31 && android.os.Build.MODEL.equalsIgnoreCase("SM-T225N")) {
                return true;
            } else if (/* SDK API */ Build.VERSION.SDK_INT >= 32 && android.os.Build.MODEL.equalsIgnoreCase("SM-T870")) {
                return true;
            } else if (/* SDK API */ Build.VERSION.SDK_INT >= 32 && android.os.Build.MODEL.equalsIgnoreCase("SM-X806N")) {
                return true;
            } else if (/* SDK API */ Build.VERSION.SDK_INT >= 31) {
                if (isTabletResource(context)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY, which keeps
     * only activities that accept the default category, as startActivity requires. A null context
     * or intent gives false.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Looks up a boolean named is_tablet by name in the app's own package at runtime, unlike
     * isTablet, which reads is_tablet_layout through the R class. An id of 0 or a
     * NotFoundException leaves the result false.
     */
    public static boolean isTabletResource(Context context) {
        boolean isTablet = false;
        try {
            int resourceId = context.getResources().getIdentifier("is_tablet", "bool", context.getPackageName());
            if (resourceId > 0) {
                isTablet = context.getResources().getBoolean(resourceId);
            }
        } catch (Resources.NotFoundException e) {
        }
        return isTablet;
    }
}
