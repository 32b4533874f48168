/*
 * Singleton that writes error lines to the Android log under one fixed tag, prefixing each message
 * with the caller's label.
 */
package app.log;

import android.util.Log;

public class Logger {
    private static volatile Logger instance;
    private static String TAG = "xxxx";

    /**
     * Double-checked locking on a volatile field creates only one Logger, even when first calls
     * race.
     */
    public static Logger getInstance(){
        if(instance == null){
            synchronized (Logger.class){
                if(instance == null){
                    instance = new Logger();
                }
            }
        }
        return instance;
    }


    public void logError(String method, String message) {
        Log.e(TAG, method + " " + message);
    }
}
