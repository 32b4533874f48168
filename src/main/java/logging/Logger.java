/*
 * A singleton that writes network messages to the Android debug log under a fixed tag.
 */
package logging;

import android.util.Log;

/**
 * The network code's logger: writes its lines to the Android log at debug level.
 */
public class Logger {
    private static final String TAG = "HttpRequest";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
