/*
 * Adds a one-time setup step, taking a context and an argument bundle, to the page tracker
 * contract.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * A page tracker that TrackerHolder creates reflectively and sets up with the app's facts.
 */
public interface TrackerProxy extends PageTracker {
    void init(Context context, Bundle args);
}
