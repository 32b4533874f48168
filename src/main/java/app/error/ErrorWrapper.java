/*
 * A holder type whose only member returns the wrapped throwable.
 */
package app.error;

/**
 * Holds an error for ErrorHelper to unwrap.
 */
public interface ErrorWrapper {
    Throwable getError();
}
