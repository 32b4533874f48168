package event;

/**
 * The key an EventStore groups its events by.
 */
public interface EventKey {
}
