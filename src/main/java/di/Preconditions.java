package di;

/**
 * Checks on values that providers hand out.
 */
public final class Preconditions {

    /**
     * Returns the reference, or throws NullPointerException if it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable provider method");
        }
        return reference;
    }
}
