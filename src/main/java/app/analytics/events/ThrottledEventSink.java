/*
 * Turns logging into a request-and-echo handshake: logEvent arms a one-shot latch, forwards the
 * event to the wrapped sink, and blocks until onEvent releases the latch or the timeout passes.
 */
package app.analytics.events;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.analytics.listener.AnalyticsListener;
import app.logging.FirebaseLogger;

/**
 * Passes one event at a time to the wrapped sink and waits, up to the timeout, until the connector
 * reports that event back (through onEvent) before the next may go.
 */
public class ThrottledEventSink implements EventSink, AnalyticsListener {
    private final EventSink sink;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private volatile CountDownLatch echo;

    public ThrottledEventSink(EventSink sink, int timeout, TimeUnit timeUnit) {
        this.sink = sink;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // The lock is held through the wait, so concurrent callers queue here and only one latch
        // is armed at a time.
        synchronized (lock) {
            // The latch is armed before forwarding, because the echo may arrive on this same
            // thread during sink.logEvent itself.
            echo = new CountDownLatch(1);
            sink.logEvent(name, params);
            try {
                if (!echo.await(timeout, timeUnit)) {
                    FirebaseLogger.getInstance().warning("Timed out waiting for event " + name);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller; the wait simply ends early.
                Thread.currentThread().interrupt();
            }
            // Cleared so that an echo arriving with no call waiting counts nothing down.
            echo = null;
        }
    }

    /**
     * The connector's report of an event logged through this sink.
     */
    @Override
    public void onEvent(String name, Bundle params) {
        // Read once into a local, because logEvent may null the field between the check and the
        // countDown.
        CountDownLatch latch = echo;
        if (latch != null) {
            latch.countDown();
        }
    }
}
