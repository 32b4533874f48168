/*
 * A read-only view of a value that may not have arrived yet.
 */
package app.inject;

/**
 * A value that may arrive later; get() returns it once it has arrived, null before.
 */
public interface Deferred<T> {
    T get();
}
