/*
 * Reads A/B test values from the ConfigManager singleton, passing the defaults "Default" and
 * false.
 */
package app.settings;

import config.ConfigManager;

public class AbTestSettings {

    public static String getAbTestGroup() {
        return ConfigManager.getInstance().getConfigString("v1_ab_test", "Default");
    }

    public static boolean isLmEnabled() {
        return ConfigManager.getInstance().getConfigBoolean("v1_lm", false);
    }
}
