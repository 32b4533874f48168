/*
 * Keeps one process-wide crash reporter: getInstance lazily creates the holder with double-checked
 * locking on the volatile field, and init creates and initializes a FirebaseCrash for proxy type
 * 1. A null context, an existing reporter, another proxy type or any exception leaves
 * crashReporter unchanged, and failures are only logged.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import app.crash.CrashProxy;
import app.firebasecrash.FirebaseCrash;
import app.log.Logger;

/**
 * This class provides a Crash Report  services
 *
 */

public class CrashHolder {

    private  static final String TAG = "b";
    private volatile static CrashHolder instance;

    private CrashProxy crashReporter;

    public  static CrashHolder getInstance() {
        if (instance == null) {
            synchronized (CrashHolder.class){
                if (instance == null)
                    instance = new CrashHolder();
            }
        }
        return instance;
    }

    /**
     * proxy
     */
    public void init(Context context, int proxyType, Bundle args) {
        if (context == null) {
            return;
        }

        if (crashReporter != null) {
            return;
        }

        CrashProxy proxy;

        try {
            switch (proxyType) {
                case 1: // Firebase
                    proxy = FirebaseCrash.class.newInstance();
                    break;
                default:
                    throw new IllegalArgumentException("not support proxy type");
            }
            proxy.init(context, args);
        } catch (Exception e) {
            Logger.getInstance().logError(TAG, "fail to init FirebaseCrash " + e.getMessage());
            return;
        }

        // Set only after proxy.init returns, so a failed init leaves the field null and a later
        // init call can try again.
        crashReporter = proxy;
    }
}
