/*
 * The single registration entry point that both registrar states implement.
 */
package app.analytics.listener;

/**
 * Where analytics listeners are registered.
 */
public interface ListenerRegistrar {
    void registerListener(AnalyticsListener listener);
}
