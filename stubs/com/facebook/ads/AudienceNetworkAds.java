// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** SDK set-up: initialize() succeeds and tells its listener on the main thread. */
public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Always reports success after one main-thread post and only then sets isInitialized true,
         * with no real set-up. The real SDK can report a failed InitResult.
         */
        public void initialize() {
            final InitListener initListener = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                if (initListener != null) {
                    initListener.onInitialized(new InitResult(true, "Initialized (stand-in)"));
                }
            });
        }
    }
}
