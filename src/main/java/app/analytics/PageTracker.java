/*
 * Declares the two ways a screen visit is reported to a tracker.
 */
package app.analytics;

/**
 * Receives the pages the user visits, by title and by key.
 */
public interface PageTracker {
    void trackTitle(String title);

    void trackPageKey(String pageKey);
}
