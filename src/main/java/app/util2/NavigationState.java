package app.util2;

import android.text.TextUtils;

import app.analytics.PageTracker;
import app.tracking.TrackerHolder;

/**
 * This class helps access the current navigation item
 *
 */
public class NavigationState {

    /**
     * Both start empty, so the first non-empty value other than "ExitApp" is always stored.
     */
    public static String pageKey = "";
    public static String title = "";

    /**
     * Set the page title for the current page.
     * @param newTitle The page title to set.
     */
    public static void setTitle(String newTitle) {
        // The do/while(false) lets any check leave early. Both break and return end the call
        // without storing or tracking anything.
        do {
            if (TextUtils.isEmpty(newTitle)) {
                return; // do not track empty pages.
            }
            // The comparison ignores case, so "Home" after "home" is neither stored nor reported.
            if (newTitle.equalsIgnoreCase(title)) {
                return; // do not report the same page twice.
            }
            if ("".equalsIgnoreCase(newTitle)) {
                break;
            }
            // "ExitApp" in any case is not stored, so the previous title stays current.
            if ("ExitApp".equalsIgnoreCase(newTitle)) {
                break; // do not report exit app event
            }
            title = newTitle;
            // The title is stored even when no tracker exists, so a later repeat is still
            // suppressed.
            PageTracker tracker = TrackerHolder.getInstance().getTracker();
            if (null != tracker) tracker.trackTitle(title);
        } while (false);
    }

    /**
     * Set the page key to a new value.
     * @param newKey The page key to set.
     */
    public static void setPageKey(String newKey) {
        // Same rules as setTitle, kept separately, so a title and a key may hold equal text.
        do {
            if (TextUtils.isEmpty(newKey)) {
                return; // do not track empty pages.
            }
            if (newKey.equalsIgnoreCase(pageKey)) {
                return; // do not report the same page twice.
            }
            if ("".equalsIgnoreCase(newKey)) {
                break;
            }
            if ("ExitApp".equalsIgnoreCase(newKey)) {
                break; // do not report exit app event
            }
            pageKey = newKey;
            PageTracker tracker = TrackerHolder.getInstance().getTracker();
            if (null != tracker) tracker.trackPageKey(pageKey);
        } while (false);
    }
}
