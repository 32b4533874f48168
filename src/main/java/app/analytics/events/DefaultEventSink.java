/*
 * A placeholder sink that only writes the name of each discarded event to the shared logger;
 * params are ignored.
 */
package app.analytics.events;

import android.os.Bundle;

import app.logging.FirebaseLogger;

/**
 * The sink in place before the analytics connector arrives: events are dropped, with a log line.
 */
public class DefaultEventSink implements EventSink {
    @Override
    public void logEvent(String name, Bundle params) {
        FirebaseLogger.getInstance().info("Analytics not available; dropped event " + name);
    }
}
