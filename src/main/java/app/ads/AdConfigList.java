/*
 * Wrapper for the configs AdSequenceLoader sorts and tries in turn; a null or empty list makes it
 * report failure.
 */
package app.ads;

import java.util.ArrayList;

public class AdConfigList {
    private ArrayList<AdConfig> configs ;

    public ArrayList<AdConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(ArrayList<AdConfig> configs) {
        this.configs = configs;
    }
}
