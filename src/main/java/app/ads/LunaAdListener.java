/*
 * Callbacks an ad view sends back to drive its loader.
 */
package app.ads;

public interface LunaAdListener {
    public void onAdReady();

    public void onAdClosed();

    public void onAdClicked();

    public void onAdError(int error);
}
