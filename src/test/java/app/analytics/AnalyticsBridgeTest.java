/*
 * Checks AnalyticsBridge against a fake connector that arrives later through a DeferredProvider.
 * Events logged before the connector exists are dropped. The bridge then registers under origin
 * "clx", or under "crash" if "clx" is taken. With both taken it never registers, and what it is
 * given does not reach the connector. The fake echoes every logged event to every listener, which
 * is how the bridge's wait ends and how its own events could reach its listeners.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.connector.AnalyticsConnector;
import app.inject.DeferredProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsBridgeTest {

    /** One listener per origin; every listener hears every event. */
    static class Connector implements AnalyticsConnector {
        /**
         * origin to listener; putIfAbsent keeps the first registration for each origin.
         */
        final Map<String, AnalyticsConnectorListener> listeners = new HashMap<>();
        final List<String> logged = new ArrayList<>();

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + ":" + name);
            listeners.values().forEach(l -> l.onMessageTriggered(origin, name, params));
        }

        @Override
        public ListenerHandle registerConnectorListener(String origin, AnalyticsConnectorListener l) {
            // A null handle tells the caller the origin was already taken.
            return listeners.putIfAbsent(origin, l) == null ? new ListenerHandle() {} : null;
        }
    }

    @Test
    public void dropsBeforeTheConnectorAndForwardsAfter() {
        DeferredProvider<AnalyticsConnector> provider = new DeferredProvider<>();
        AnalyticsBridge bridge = new AnalyticsBridge(provider);
        List<String> heard = new ArrayList<>();
        bridge.getListenerRegistrar().registerListener((name, params) -> heard.add(name));
        // Logged while no connector exists; it must never show up in connector.logged.
        bridge.getEventSink().logEvent("early", new Bundle());

        Connector connector = new Connector();
        provider.provide(connector);
        assertTrue(connector.listeners.containsKey("clx"));
        long start = System.nanoTime();
        // Sent under the bridge's registered origin, so the fake records "clx:crash".
        bridge.getEventSink().logEvent("crash", new Bundle());
        assertTrue((System.nanoTime() - start) < 400_000_000L); // the echo ends the wait
        connector.logEvent("app", "purchase", new Bundle());
        assertEquals(List.of("clx:crash", "app:purchase"), connector.logged);
        assertEquals(List.of("purchase"), heard); // the kept listener, not the bridge's own events
    }

    @Test
    public void fallsBackToCrashOriginAndStaysPendingWhenBothAreTaken() {
        Connector taken = new Connector();
        // Holds "clx" first, so the bridge built below has to fall back.
        taken.registerConnectorListener("clx", (o, n, p) -> { });
        DeferredProvider<AnalyticsConnector> provider = new DeferredProvider<>();
        provider.provide(taken);
        new AnalyticsBridge(provider);
        assertTrue(taken.listeners.containsKey("crash"));

        // With "clx" and "crash" both held, this bridge cannot register, and its event never
        // reaches the fake.
        AnalyticsBridge none = new AnalyticsBridge(provider);
        none.getEventSink().logEvent("lost", new Bundle());
        assertEquals(List.of(), taken.logged);
    }
}
