/*
 * Stands in for the app's remote config in tests: install() fills one static key/value map that
 * every instance reads, then shuts down and re-inits ConfigManager so it answers from those
 * values. initialize() records the instance ConfigManager set up as current, and listeners added
 * to it hear onConfigReady only when a test calls endFetch(). This lets a test choose when the
 * fetch ends, and it needs install() to have run first.
 */
package com.obvania.flashlight.help;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AdCallback;
import config.ConfigProxy;

/**
 * The config proxy ConfigManager.init(ctx, 0) loads by name: tests set its values and end its
 * fetch when they choose.
 */
public class MockFirebaseConfigProxy implements ConfigProxy {
    public static final Map<String, String> values = new HashMap<>();
    private static MockFirebaseConfigProxy current;
    private final List<AdCallback> listeners = new ArrayList<>();

    /** Makes ConfigManager answer from a new mock with these values ("key", "value", ...). */
    public static void install(Context context, String... keyValues) {
        values.clear();
        // Pairs are read two at a time, and a trailing key with no value is skipped: ("a", "1",
        // "b") stores only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        config.ConfigManager.getInstance().shutdown();
        config.ConfigManager.getInstance().init(context, 0);
    }

    /** Tells the listeners that the fetch ended. */
    public static void endFetch() {
        // Iterates a copy so a listener may remove itself inside onConfigReady without a
        // ConcurrentModificationException. If no proxy has been initialized yet, current is null
        // and this throws.
        for (AdCallback listener : new ArrayList<>(current.listeners)) {
            listener.onConfigReady();
        }
    }

    @Override
    public void initialize(Context ctx, Bundle args) {
        current = this;
    }

    @Override
    public void addListener(AdCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AdCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key gives parseBoolean(null), which is false.
        return Boolean.parseBoolean(values.get(key));
    }

    @Override
    public String getString(String key) {
        return values.containsKey(key) ? values.get(key) : "";
    }

    @Override
    public void setTimeout(long timeout) {
    }

    @Override
    public void shutdown() {
        listeners.clear();
    }
}
