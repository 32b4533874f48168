/*
 * Collects listeners and is itself a listener, so a single connector callback reaches all of them.
 */
package app.analytics.events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics.listener.AnalyticsListener;
import app.analytics.listener.ListenerRegistrar;

/**
 * The registrar once the analytics connector is available: keeps the listeners and passes each
 * event it hears on to all of them.
 */
public class FirebaseListenerRegistrar implements ListenerRegistrar, AnalyticsListener {
    /**
     * Copy-on-write lets registration happen on another thread while onEvent iterates, since each
     * loop sees a snapshot. Duplicates are kept, so a listener added twice hears every event
     * twice.
     */
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (AnalyticsListener listener : listeners) {
            listener.onEvent(name, params);
        }
    }
}
