// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A native banner. Loading reports (media cached,) loaded, and then an impression if the ad has
 * been rendered into a view by then (NativeBannerAdView.render), all on the main thread.
 */
public class NativeBannerAd extends NativeAdBase {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The view render() bound this ad to; unregisterView() clears it. */
    View renderedView;

    /**
     * Both arguments are ignored; the SDK requests an ad for the placement.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Never fails or calls onError, unlike the SDK when no ad is served.
     */
    public void loadAd(LoadConfig config) {
        final NativeAdListener listener = config.listener;
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (config.mediaCacheFlag == MediaCacheFlag.ALL) {
                listener.onMediaDownloaded(this);
            }
            listener.onAdLoaded(this);
        });
        // Impressions are logged here, not when the ad becomes visible as in the SDK.
        handler.post(() -> {
            if (renderedView != null) {
                listener.onLoggingImpression(this);
            }
        });
    }

    public void unregisterView() {
        renderedView = null;
    }

    /** Drops the reports not yet made. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class LoadConfigBuilder {
        private NativeAdListener listener;
        private MediaCacheFlag mediaCacheFlag;

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder withMediaCacheFlag(MediaCacheFlag mediaCacheFlag) {
            this.mediaCacheFlag = mediaCacheFlag;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener, mediaCacheFlag);
        }
    }

    public static class LoadConfig {
        final NativeAdListener listener;
        final MediaCacheFlag mediaCacheFlag;

        LoadConfig(NativeAdListener listener, MediaCacheFlag mediaCacheFlag) {
            this.listener = listener;
            this.mediaCacheFlag = mediaCacheFlag;
        }
    }
}
