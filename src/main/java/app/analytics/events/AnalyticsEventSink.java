/*
 * Adapts the two-argument sink contract to the connector by adding one fixed origin to every
 * event.
 */
package app.analytics.events;

import android.os.Bundle;

import app.analytics.connector.AnalyticsConnector;

/**
 * Logs events through the analytics connector under the Crashlytics origin "clx".
 */
public class AnalyticsEventSink implements EventSink {
    private static final String ORIGIN = "clx";
    private final AnalyticsConnector connector;

    public AnalyticsEventSink(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // This is the same "clx" origin that CrashlyticsListener routes to the throttle, so events
        // sent here come back to it as echoes.
        connector.logEvent(ORIGIN, name, params);
    }
}
