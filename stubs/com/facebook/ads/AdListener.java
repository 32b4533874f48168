// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

/** Told what becomes of an ad load; calls arrive on the main thread. */
public interface AdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);
}
