/*
 * Returns the Throwable held by the given ErrorWrapper; a null holder throws NullPointerException.
 */
package app.error;

public final class ErrorHelper {
    public static Throwable getError(ErrorWrapper holder) {
        return holder.getError();
    }
}
