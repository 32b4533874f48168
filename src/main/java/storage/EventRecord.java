package storage;

/**
 * An event as an EventStore keeps it.
 */
public interface EventRecord {
}
