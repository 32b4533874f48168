/*
 * Callback contract for hearing when a WindowCounter's selected window changes or is reset. It
 * comes with a shared, stateless no-op implementation for callers that need no notifications.
 */
package app.events;

import app.counter.WindowCounter;

/**
 * A listener for window changes.
 */
public interface WindowListener {
    void onWindowChanged(int selectedWindowNumber, WindowCounter windowCounter, long now);

    void onWindowReset(WindowCounter windowCounter);

    final class NoOpWindowListener implements WindowListener {
        public static final NoOpWindowListener INSTANCE = new NoOpWindowListener();

        /**
         * Private so that INSTANCE is the only instance; both callbacks do nothing.
         */
        private NoOpWindowListener() {
        }

        @Override
        public void onWindowChanged(int selectedWindowNumber, WindowCounter windowCounter, long now) {
        }

        @Override
        public void onWindowReset(WindowCounter windowCounter) {
        }
    }
}
