/*
 * Writes error and debug lines under one fixed log tag, with the caller's tag prefixed to each
 * message. Debug lines appear only while log is true.
 */
package app.util2;

import android.util.Log;

public class DebugLog {

    public static boolean log = false;

    public static void error(String tag, String msg) {
        Log.e("xxxx", tag + " " + msg);
    }

    public static void debug(String tag, String msg) {
        if (log) {
            Log.i("xxxx", tag + " " + msg);
        }
    }
}
