// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

/** An AdListener that is also told when a native ad's media are cached. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
