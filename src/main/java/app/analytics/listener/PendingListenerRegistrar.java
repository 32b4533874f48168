/*
 * The no-op registrar: registering here has no effect, and the listener is neither kept nor
 * called.
 */
package app.analytics.listener;

/**
 * The registrar in place before the analytics connector arrives: nothing can be heard yet, so it
 * registers nothing (AnalyticsBridge keeps the listeners and replays them later).
 */
public class PendingListenerRegistrar implements ListenerRegistrar {
    @Override
    public void registerListener(AnalyticsListener listener) {
    }
}
