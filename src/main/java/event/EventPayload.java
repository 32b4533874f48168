package event;

/**
 * The content of an event handed to an EventStore.
 */
public interface EventPayload {
}
