package provider;

/**
 * Supplies a value of T on each get().
 */
public interface Provider<T> {
    T get();
}
