package app.counter;

/**
 * The counter whose windows a WindowListener hears about.
 */
public interface WindowCounter {
}
