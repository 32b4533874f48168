/*
 * Dispatches each connector event by origin to one of two receivers that are handed in later
 * through the setters. The fields are volatile, so a setter called on one thread is seen by the
 * connector's calling thread without locking.
 */
package app.analytics;

import android.os.Bundle;

import app.analytics.connector.AnalyticsConnector;
import app.analytics.events.FirebaseListenerRegistrar;
import app.analytics.events.ThrottledEventSink;
import app.analytics.listener.AnalyticsListener;

/**
 * Hears every event the connector logs. Events of the "clx" origin are the bridge's own and go
 * back to the throttled sink waiting for them; all others go to the registered listeners. Events
 * heard before both are set are dropped.
 */
class CrashlyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private static final String CRASHLYTICS_ORIGIN = "clx";
    private volatile FirebaseListenerRegistrar registrar;
    private volatile ThrottledEventSink throttle;

    void setRegistrar(FirebaseListenerRegistrar registrar) {
        this.registrar = registrar;
    }

    void setThrottle(ThrottledEventSink throttle) {
        this.throttle = throttle;
    }

    @Override
    public void onMessageTriggered(String origin, String name, Bundle params) {
        // The chosen field is read once into a local, so a concurrent setter can't swap the
        // receiver between the null check and the call. A null origin goes to the registrar,
        // because equals is called on the constant.
        AnalyticsListener receiver = CRASHLYTICS_ORIGIN.equals(origin) ? throttle : registrar;
        if (receiver != null) {
            receiver.onEvent(name, params);
        }
    }
}
