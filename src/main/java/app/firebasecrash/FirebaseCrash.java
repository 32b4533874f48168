/*
 * Installs a process-wide uncaught-exception handler that logs the crash with its thread name. It
 * then passes the crash on to whatever default handler was set before, so the earlier crash
 * behaviour is kept.
 */
package app.firebasecrash;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.crash.CrashProxy;

/**
 * The crash reporter CrashHolder creates for proxy type 1. The crash service is not reached here:
 * an uncaught exception is written to the log, then handed to the handler that was there before.
 */
public class FirebaseCrash implements CrashProxy {
    private static final String TAG = "FirebaseCrash";

    public FirebaseCrash() {
    }

    @Override
    public void init(Context context, Bundle args) {
        // The old handler is captured before it is replaced, so the chain continues. A second init
        // would wrap this handler too and log every crash twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash in thread " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
