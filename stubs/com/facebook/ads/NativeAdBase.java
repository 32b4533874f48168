// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

/** Base of the native ads. */
public abstract class NativeAdBase implements Ad {
    /** Which media a native ad caches before it reports loaded. */
    public enum MediaCacheFlag {
        /**
         * Only ALL here; the SDK also offers NONE.
         */
        ALL
    }
}
