/*
 * Fails fast when called on the main looper's thread; a thread with no looper, where myLooper is
 * null, always passes the check.
 */
package threading;

import android.os.Looper;

/**
 * Guards for code that must run on a particular kind of thread.
 */
public final class ThreadChecks {

    /**
     * Throws IllegalStateException on the main (UI) thread, where blocking work is not allowed.
     */
    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
