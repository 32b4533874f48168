/*
 * Collects analytics listeners and events until an AnalyticsConnector becomes available, then
 * switches to live ones. Before that, registrations go to a pending registrar and are also
 * remembered, and events go to a default sink. When the provider delivers, a CrashlyticsListener
 * is registered with the connector; on success the remembered listeners are replayed onto a
 * Firebase registrar, which with a 500 ms throttled sink is wired into the Crashlytics listener,
 * and both volatile fields are swapped under the object lock. If registration fails, the pending
 * registrar and the default sink stay in place.
 */
package app.analytics;

import app.logging.FirebaseLogger;

import app.analytics.events.AnalyticsEventSink;
import app.analytics.events.DefaultEventSink;
import app.analytics.events.EventSink;
import app.analytics.events.FirebaseListenerRegistrar;
import app.analytics.events.ThrottledEventSink;

import app.analytics.listener.AnalyticsListener;
import app.analytics.listener.ListenerRegistrar;
import app.analytics.listener.PendingListenerRegistrar;

import app.analytics.connector.AnalyticsConnector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.inject.Deferred;
import app.inject.DeferredProvider;

public class AnalyticsBridge {

    private final DeferredProvider<AnalyticsConnector> analyticsProvider;

    private volatile ListenerRegistrar listener;

    /**
     * Filled only while the registrar is still the pending one, and read and written only while
     * holding this object's lock.
     */
    private final List<AnalyticsListener> pendingListeners;

    /**
     * Volatile because forwardEvent reads it without a lock while onProviderAvailable may replace
     * it.
     */
    private volatile EventSink eventSink;

    /**
     * Starts with a pending listener registrar and a default event sink until the connector
     * arrives.
     */
    public AnalyticsBridge(DeferredProvider<AnalyticsConnector> provider) {
        this(provider, new PendingListenerRegistrar(), new DefaultEventSink());
    }

    public AnalyticsBridge(
            DeferredProvider<AnalyticsConnector> analyticsProvider,
            ListenerRegistrar pendingListenerRegistrar,
            EventSink pendingEventSink) {
        this.analyticsProvider = analyticsProvider;
        this.listener = pendingListenerRegistrar;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = pendingEventSink;
        // Subscribing here means the switch to live analytics happens as soon as the provider
        // delivers.
        registerWhenAvailable();
    }

    private void registerWhenAvailable() {
        analyticsProvider.whenAvailable(this::onProviderAvailable);
    }

    private void forwardEvent(String eventName, Bundle eventParameters) {
        eventSink.logEvent(eventName, eventParameters);
    }

    /**
     * Sharing the lock with the swap in onProviderAvailable means a listener is either recorded
     * and later replayed, or goes straight to the Firebase registrar, and is not lost in between.
     */
    private void registerListener(AnalyticsListener listener) {
        synchronized (this) {
            if (this.listener instanceof PendingListenerRegistrar) {
                this.pendingListeners.add(listener);
            }
            this.listener.registerListener(listener);
        }
    }

    private void onProviderAvailable(Deferred<AnalyticsConnector> provider) {
        FirebaseLogger.getInstance().info("AnalyticsConnector now available.");
        AnalyticsConnector connector = provider.get();
        // Use the analytics connector as an event sink.
        AnalyticsEventSink sink = new AnalyticsEventSink(connector);

        CrashlyticsListener crashlyticsListener = new CrashlyticsListener();

        // If the registration fails (probably because another listener is already registered),
        // don't hook up our AnalyticsListener to the Analytics SDK.
        AnalyticsConnector.ListenerHandle handle =
                registerCrashlyticsListener(connector, crashlyticsListener);
        if (handle == null) {
            FirebaseLogger.getInstance()
                    .warning(
                            "Could not register Firebase Analytics listener; a listener is"
                                    + " already registered.");
            return;
        }

        FirebaseLogger.getInstance().info("Registered Firebase Analytics listener.");
        FirebaseListenerRegistrar firebaseListenerRegistrar = new FirebaseListenerRegistrar();

        ThrottledEventSink throttledEventSink =
                new ThrottledEventSink(
                        sink,
                        /* timeout= */ 500,
                        TimeUnit.MILLISECONDS);

        // Replay and swap happen under one lock, so no registration can slip between them.
        synchronized (this) {
            for (AnalyticsListener listener : pendingListeners) {
                firebaseListenerRegistrar.registerListener(listener);
            }
            crashlyticsListener.setRegistrar(firebaseListenerRegistrar);
            crashlyticsListener.setThrottle(throttledEventSink);
            this.listener = firebaseListenerRegistrar;
            this.eventSink = throttledEventSink;
        }
    }

    /**
     * Tries the "clx" origin first and falls back to "crash"; the result is null only if both
     * registrations fail.
     */
    private static AnalyticsConnector.ListenerHandle registerCrashlyticsListener(
            AnalyticsConnector connector, CrashlyticsListener crashlyticsListener) {
        AnalyticsConnector.ListenerHandle listenerHandle =
                connector.registerConnectorListener("clx", crashlyticsListener);
        if (listenerHandle == null) {
            FirebaseLogger.getInstance()
                    .info(
                            "Could not register AnalyticsConnectorListener with Crashlytics"
                                    + " origin.");
            listenerHandle = connector.registerConnectorListener("crash", crashlyticsListener);
            if (listenerHandle != null) {
                FirebaseLogger.getInstance()
                        .warning(
                                "A new version of the Google Analytics for Firebase SDK is"
                                        + " now available. For improved performance and compatibility"
                                        + " with Crashlytics, please update to the latest version.");
            }
        }
        return listenerHandle;
    }

    /**
     * The method reference reads eventSink at each call, so a sink handed out early follows the
     * later switch.
     */
    public EventSink getEventSink() {
        return this::forwardEvent;
    }

    /**
     * Like getEventSink, the returned registrar routes through the current field, whichever
     * registrar it holds at call time.
     */
    public ListenerRegistrar getListenerRegistrar() {
        return this::registerListener;
    }
}
