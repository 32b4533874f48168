/*
 * The callback through which analytics events are delivered, by name and parameters.
 */
package app.analytics.listener;

import android.os.Bundle;

/**
 * Hears analytics events once the analytics connector is available.
 */
public interface AnalyticsListener {
    void onEvent(String name, Bundle params);
}
