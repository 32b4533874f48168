// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner. Loading fills it with the placeholder (dark "Ad" on light grey, the size's height),
 * then reports loaded and an impression on the main thread, and a tap on it as a click; destroy()
 * drops reports not yet made.
 */
public class AdView extends TextView implements Ad {
    private final AdSize size;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * placementId is ignored here, whereas the real AdView uses it to choose which ad to request.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Makes no network request and always reports onAdLoaded, never onError. The real SDK's load
     * can fail and call onError.
     */
    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.listener;
        handler.post(() -> {
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(0xFF212121);
            setBackgroundColor(0xFFE0E0E0);
            setHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
            if (listener != null) {
                setOnClickListener(v -> listener.onAdClicked(this));
                listener.onAdLoaded(this);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
