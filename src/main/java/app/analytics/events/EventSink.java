/*
 * The one-method contract that every event destination here implements.
 */
package app.analytics.events;

import android.os.Bundle;

/**
 * Takes analytics events.
 */
public interface EventSink {
    void logEvent(String name, Bundle params);
}
