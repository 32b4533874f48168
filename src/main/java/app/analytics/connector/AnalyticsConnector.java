/*
 * Defines the SDK boundary the bridge depends on: logging tagged with an origin, and registration
 * per origin, where a null result means the origin is already taken.
 */
package app.analytics.connector;

import android.os.Bundle;

/**
 * The analytics SDK as AnalyticsBridge sees it, implemented by whoever hands it in. Events are
 * logged with an origin; every registered listener hears every logged event.
 */
public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    /**
     * One listener per origin: returns null when the origin already has one.
     */
    ListenerHandle registerConnectorListener(String origin, AnalyticsConnectorListener listener);

    /**
     * Proof of a successful registration.
     */
    interface ListenerHandle {
    }

    interface AnalyticsConnectorListener {
        /**
         * The origin is passed too, so a single listener can tell its own events from everyone
         * else's.
         */
        void onMessageTriggered(String origin, String name, Bundle params);
    }
}
