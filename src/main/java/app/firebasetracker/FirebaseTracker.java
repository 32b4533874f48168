/*
 * A tracker that copies the setup bundle into its own bundle. It appends a short app description,
 * built from three keys of that bundle, to every logged page.
 */
package app.firebasetracker;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.analytics.TrackerProxy;

/**
 * The tracker TrackerHolder creates for proxy type 1. The analytics service is not reached here:
 * each tracked page goes to the log, tagged with the app facts given to init.
 */
public class FirebaseTracker implements TrackerProxy {
    private static final String TAG = "FirebaseTracker";

    private final Bundle appFacts = new Bundle();

    public FirebaseTracker() {
    }

    @Override
    public void init(Context context, Bundle args) {
        // A null bundle leaves the facts empty; a second init adds to the first and overwrites any
        // keys they share.
        if (args != null) {
            appFacts.putAll(args);
        }
    }

    @Override
    public void trackTitle(String title) {
        Log.i(TAG, "page title " + title + " " + describeApp());
    }

    @Override
    public void trackPageKey(String pageKey) {
        Log.i(TAG, "page key " + pageKey + " " + describeApp());
    }

    /**
     * Missing keys fall back to empty text and 0. For example, channel "beta", version_name "2.1"
     * and version_code 42 give "beta/2.1(42)", and with nothing set the result is "/(0)".
     */
    private String describeApp() {
        return appFacts.getString("channel", "") + "/" + appFacts.getString("version_name", "")
                + "(" + appFacts.getLong("version_code", 0L) + ")";
    }
}
