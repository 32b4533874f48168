/*
 * Mutable settings for one ad attempt; AdSequenceLoader reads the network to pick a view class and
 * the priority to order attempts, and writes width and height itself.
 */
package app.ads;

public class AdConfig {
    private long timeout;

    private String adUnitId;
    /**
     * Values 1 to 4 each map to an ad view class in AdSequenceLoader.createAdView; any other value
     * logs an error and yields no view.
     */
    private int network = 0 ;
    private int ratio = 0 ;
    /**
     * Higher values are tried first, since AdSequenceLoader sorts configs in descending priority.
     */
    private int priority = 0 ;
    private int width = -1;
    private int height = -1;

    public long getTimeout() {
        return timeout;
    }

    public int getRatio() {
        return ratio;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getNetwork() {
        return network;
    }

    public int getPriority() {
        return priority;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
