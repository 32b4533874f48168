/*
 * Starts the Audience Network SDK at most once per loaded class and gives every caller a new
 * AdManager around its own config. A class-wide lock guards the static initialized flag, so
 * concurrent callers cannot both begin initialization. The SDK's init result is only logged, and
 * the flag is set without waiting for that result.
 */
package app.ads.facebook;

import app.ads.AdConfig;
import app.log.Logger;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AdManager {

    private static final String TAG = "a";

    private final AdConfig config;
    private static boolean initialized;

    private static final Object lock = new Object();

    private AdManager(AdConfig config) {
        this.config = config;
    }

    public static AdManager getInstance(Context context, AdConfig config) {
        synchronized (lock) {
            if (!initialized) {
                if (!AudienceNetworkAds.isInitialized(context)) {
                    AudienceNetworkAds
                            .buildInitSettings(context)
                            .withInitListener(new AudienceNetworkAds.InitListener() {
                                @Override
                                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                    Logger.getInstance().logError(TAG, "onInitialized " + initResult.isSuccess());
                                    Logger.getInstance().logError(TAG, "onInitialized " + initResult.getMessage());
                                }
                            })
                            .initialize();
                }
                // Set even when the SDK already reported itself initialized, so later calls skip
                // both checks and only build a new instance.
                initialized = true;
            }

            return new AdManager(config);
        }
    }

    public AdConfig getConfig() {
        return config;
    }
}
