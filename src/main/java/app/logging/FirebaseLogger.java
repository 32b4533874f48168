/*
 * A process-wide singleton that sends info and warning messages to the Android log under one fixed
 * tag.
 */
package app.logging;

import android.util.Log;

/**
 * The analytics bridge's logger: writes its info and warning lines to the Android log.
 */
public class FirebaseLogger {
    private static final String TAG = "FirebaseLogger";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FirebaseLogger INSTANCE = new FirebaseLogger();

    public static FirebaseLogger getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warning(String message) {
        Log.w(TAG, message);
    }
}
