/*
 * Keeps one process-wide analytics tracker: getInstance lazily creates the holder with
 * double-checked locking on the volatile field, init creates and initializes a FirebaseTracker for
 * proxy type 1, and getTracker hands it out. A null context, an existing tracker, another proxy
 * type or any exception leaves tracker unchanged, and failures are only written to DebugLog.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import app.analytics.TrackerProxy;
import app.firebasetracker.FirebaseTracker;
import app.util2.DebugLog;

/**
 * This class provides a Tracking service
 *
 */

public class TrackerHolder {

    private  static final String TAG = "a";

    private volatile static TrackerHolder instance;

    private TrackerProxy tracker;

    public static TrackerHolder getInstance() {
        if (instance == null) {
            synchronized (TrackerHolder.class){
                if (instance == null)
                    instance = new TrackerHolder();
            }
        }
        return instance;
    }

    /**
     * proxy
     */
    public TrackerProxy getTracker() {
        // Null until an init call succeeds, so callers must check before use.
        return tracker;
    }

    public void init(Context context, int proxyType, Bundle args) {
        if (context == null) {
            return;
        }

        if (tracker != null) {
            return;
        }

        TrackerProxy proxy;

        try {
            switch (proxyType) {
                case 1: // Firebase
                    proxy = FirebaseTracker.class.newInstance();
                    break;
                default:
                    throw new IllegalArgumentException("not support proxy type");
            }
            proxy.init(context, args);
        } catch (Exception e) {
            DebugLog.error(TAG, "fail to init FirebaseTracker " + e.getMessage());
            return;
        }

        tracker = proxy;
    }
}
