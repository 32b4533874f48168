/*
 * Thin wrapper over one private SharedPreferences file, named by the constructor, for reading and
 * writing strings, ints, longs and booleans. Each getter returns the given fallback when the key
 * is absent, and each setter writes one key through its own editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple key-value storage for application settings.
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; every instance built with the same name reads
        // and writes the same preferences.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String fallback) {
        return prefs.getString(key, fallback);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but no write failure is reported.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);

        // Apply the edits.
        editor.apply();
    }

    public int getInt(String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    /**
     * The parameter named fallback is the value stored under key, not a default.
     */
    public void putInt(String key, int fallback) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, fallback);

        // Apply the edits.
        editor.apply();
    }

    public long getLong(String key, long fallback) {
        return prefs.getLong(key, fallback);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);

        // Apply the edits.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return prefs.getBoolean(key, fallback);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);

        // Apply the edits.
        editor.apply();
    }
}
