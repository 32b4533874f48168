/*
 * Reads the locale strings of the app's asset manager once, at creation, and keeps the non-empty
 * ones in their original order.
 */
package app.language;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The language tags that the app's installed resources carry, such as "de" or "zh-TW".
 */
public final class LanguageSource {
    private final List<String> tags = new ArrayList<>();

    private LanguageSource(String[] locales) {
        for (String locale : locales) {
            if (locale != null && !locale.isEmpty()) {
                tags.add(locale);
            }
        }
    }

    public static LanguageSource forContext(Context context) {
        return new LanguageSource(context.getAssets().getLocales());
    }

    public List<String> getTags() {
        // The internal list itself is returned, so any change a caller makes alters this source's
        // tags.
        return tags;
    }
}
