/*
 * Closeable storage contract for event records grouped by EventKey. Callers insert a payload and
 * can query the record count, the last timestamp and whether a key is present. They can load,
 * update or delete records, and store a per-key next-attempt value.
 */
package storage;

import event.EventKey;
import event.EventPayload;

import java.io.Closeable;

public interface EventStore extends Closeable {
  EventRecord insert(EventKey eventKey, EventPayload eventPayload);

  int count();

  long getLastTimestamp(EventKey eventKey);

  boolean contains(EventKey eventKey);

  Iterable<EventKey> getKeys();

  Iterable<EventRecord> loadEvents(EventKey eventKey);

  void deleteEvents(Iterable<EventRecord> eRecord);

  void setNextAttempt(EventKey eventKey, long timeDiff);

  void update(Iterable<EventRecord> eRecord);
}
