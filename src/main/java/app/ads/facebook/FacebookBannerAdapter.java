/*
 * Adapts Audience Network ads to the app's LunaAdView contract, as either a fixed-size banner or a
 * themed native banner, picked by the config's ratio value. load() must come first: it creates the
 * SDK object and, for banners only, puts the view in the container at once. start() then requests
 * the ad with a listener; the native path renders and adds its view only after a successful load.
 * The listeners hold the adapter weakly and forward click, ready and error events to the
 * LunaAdListener. destroy() removes the views, releases the SDK objects and drops the context,
 * container and listener.
 */
package app.ads.facebook;

import app.ads.AdConfig;
import app.ads.LunaAdListener;
import app.ads.LunaAdView;
import app.log.Logger;
import com.google.android.material.color.MaterialColors;
import app.util.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.R;

import java.lang.ref.WeakReference;

public class FacebookBannerAdapter implements LunaAdView {
    private static final String TAG = "b";

    public static final int UNSET = 0;

    private Context context;

    private AdManager manager;
    private LunaAdListener listener;

    private long loadStartTime;

    /**
     * Parent that receives the ad views; load() sets it and destroy() clears it.
     */
    private ViewGroup container;
    /**
     * Non-null only after load() with ratio 1; nativeBannerAd is non-null only after load() with
     * ratio 2, so start() can tell the two paths apart.
     */
    private AdView adView;
    private NativeBannerAd nativeBannerAd;

    /**
     * Rendered native view, kept so a later load can remove it before adding a new one, and so
     * destroy() can take it out of the container.
     */
    private View nativeView;

    /**
     * Holds the adapter through a weak reference, so a pending SDK callback does not keep the
     * adapter, its context and its container reachable. Events that arrive after the adapter is
     * collected, or after destroy() cleared the listener, are dropped.
     */
    private static class BannerAdListener implements AdListener{
        private final WeakReference<FacebookBannerAdapter> ownerRef;

        BannerAdListener(FacebookBannerAdapter adapter) {
            ownerRef = new WeakReference<FacebookBannerAdapter>(adapter);
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    adapter.listener.onAdClicked();
                }
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    adapter.listener.onAdReady();
                }
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Logging sits in its own try so a failure inside it cannot stop the error from
            // reaching the listener below.
            try {
                Logger.getInstance().logError(TAG, "FbAdListener onError " + adError.getErrorCode());
                Logger.getInstance().logError(TAG, "FbAdListener onError " + adError.getErrorMessage());
            } catch (Exception e) {

            }

            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    // SDK code 1002 is passed on as 1 and every other code as 2; these are the
                    // only values onAdError receives from this class.
                    if (adError.getErrorCode() == 1002) {
                        adapter.listener.onAdError(1);
                    } else {
                        adapter.listener.onAdError(2);
                    }
                }
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // An impression is no click, and LunaAdListener has no call for it.
        }
    }

    /**
     * Same weak-reference forwarding as BannerAdListener, but a successful load also renders the
     * native view and puts it in the container.
     */
    private static class NativeBannerAdListener implements NativeAdListener {
        private final WeakReference<FacebookBannerAdapter> ownerRef;

        NativeBannerAdListener(FacebookBannerAdapter owner) {
            ownerRef = new WeakReference<FacebookBannerAdapter>(owner);
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    adapter.listener.onAdClicked();
                }
            }
        }


        @Override
        public void onAdLoaded(Ad ad) {
            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    if (ad == null) {
                        return;
                    }

                    // Work is done only while the config still selects the native type; for any
                    // other ratio a load reports nothing, not even ready.
                    if (adapter.manager.getConfig().getRatio() == 2) {
                        // Ignores a callback for any ad object other than the adapter's current
                        // nativeBannerAd.
                        if (ad != adapter.nativeBannerAd) {
                            return;
                        }

                        // Ready is signalled before the view is rendered and added, so the
                        // listener runs while the container is still empty.
                        adapter.listener.onAdReady();

                        // Removes a view from an earlier load so the container never holds two
                        // native views.
                        if (adapter.nativeView != null) {
                            adapter.removeChildView(adapter.container, adapter.nativeView);
                        }
                        adapter.nativeBannerAd.unregisterView();
                        // Colors come from the context's theme; Color.RED is the fallback
                        // MaterialColors returns when an attribute does not resolve.
                        int buttonColor = MaterialColors.getColor(adapter.context, R.attr.colorPrimary, Color.RED);
                        int buttonTextColor = MaterialColors.getColor(adapter.context, R.attr.colorOnPrimary, Color.RED);
                        int titleColor = MaterialColors.getColor(adapter.context, R.attr.colorOnBackground, Color.RED);
                        int descriptionColor = MaterialColors.getColor(adapter.context, R.attr.colorOnSurfaceVariant, Color.RED);
                        int backgroundColor = MaterialColors.getColor(adapter.context, android.R.attr.colorBackground, Color.RED);
                        NativeAdViewAttributes attributes = new NativeAdViewAttributes(adapter.context)
                                .setBackgroundColor(backgroundColor)
                                .setTitleTextColor(titleColor)
                                .setDescriptionTextColor(descriptionColor)
                                .setButtonColor(buttonColor)
                                .setButtonTextColor(buttonTextColor);
                        // Height by timeout value: 5 gives 120 on tablets and 100 on phones, 6
                        // gives 120 everywhere, and anything else gives 100 on tablets and 50 on
                        // phones. For example, timeout 1 on a phone renders HEIGHT_50.
                        if (adapter.manager.getConfig().getTimeout() == 5L) {
                            if (DisplayUtils.isTabletResource(adapter.context)) {
                                adapter.nativeView = NativeBannerAdView.render(adapter.context, adapter.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120, attributes);
                            } else {
                                adapter.nativeView = NativeBannerAdView.render(adapter.context, adapter.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                            }
                        } else {
                            if (adapter.manager.getConfig().getTimeout() == 6L) {
                                adapter.nativeView = NativeBannerAdView.render(adapter.context, adapter.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120, attributes);
                            } else {
                                if (DisplayUtils.isTabletResource(adapter.context)) {
                                    adapter.nativeView = NativeBannerAdView.render(adapter.context, adapter.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                                } else {
                                    adapter.nativeView = NativeBannerAdView.render(adapter.context, adapter.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, attributes);
                                }
                            }
                        }
                        // Besides adding the view, this sets the container's padding and
                        // background.
                        adapter.addNativeView(adapter.nativeView);
                    }
                }
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                Logger.getInstance().logError(TAG, "FbNativeAdListener onError " + adError.getErrorCode());
                Logger.getInstance().logError(TAG, "FbNativeAdListener onError " + adError.getErrorMessage());
            } catch (Exception e) {
            }

            FacebookBannerAdapter adapter = ownerRef.get();
            if (adapter != null) {
                if (adapter.listener != null) {
                    if (adError.getErrorCode() == 1002) {
                        adapter.listener.onAdError(1);
                    } else {
                        adapter.listener.onAdError(2);
                    }                }
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // An impression is no click, and LunaAdListener has no call for it.
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }

    public FacebookBannerAdapter() {

    }

    /**
     * Makes the container visible and adds the banner. In a RelativeLayout the banner is full
     * width and centered; any other container uses its default layout params. This runs from
     * load(), before any ad content has arrived.
     */
    private void addBannerView(View adView) {
        container.setVisibility(View.VISIBLE);
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(adView, layoutParams);
        } else{
            container.addView(adView);
        }
    }

    /**
     * Places the view like addBannerView, but in a FrameLayout it is also centered horizontally.
     * The 1dp padding filled with colorOnBackground shows as a thin frame around the ad.
     */
    private void addNativeView(View adView) {
        container.setVisibility(View.VISIBLE);
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(adView, layoutParams);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            container.addView(adView, layoutParams);
        } else{
            container.addView(adView);
        }
        int padding = (int)DisplayUtils.dpToPx(context, 1.0F);
        container.setPadding(padding, padding, padding, padding);
        int backgroundColor = MaterialColors.getColor(context, R.attr.colorOnBackground, Color.RED);
        container.setBackgroundColor(backgroundColor);
    }

    /**
     * Does nothing when either view is null or the child is not a direct child of parent, so it is
     * harmless to call twice or before anything was added.
     */
    private void removeChildView(ViewGroup parent, View child) {
        if (parent != null) {
            if (child != null) {
                if (parent.indexOfChild(child) >= 0) {
                    parent.removeView(child);
                }
            }
        }
    }

    /**
     * Requests the ad that load() prepared, with a new listener on each call. It does nothing if
     * load() was not called, chose an unsupported ratio, or destroy() already ran.
     */
    @Override
    public void start() {
        if (adView != null) {
            AdView.AdViewLoadConfig adViewLoadConfig = adView
                    .buildLoadAdConfig()
                    .withAdListener(new BannerAdListener(this))
                    .build();
            adView.loadAd(adViewLoadConfig);
        } else if (nativeBannerAd != null) {
            nativeBannerAd.loadAd(
                    nativeBannerAd
                            .buildLoadAdConfig()
                            .withAdListener(new NativeBannerAdListener(this))
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .build());
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Stores the context, container and listener, then builds the SDK object for the configured
     * ratio. For ratio 1 the banner view goes into the container here; for ratio 2 nothing is
     * added until the native ad loads in response to start().
     */
    @Override
    public void load(Context context, AdConfig config, ViewGroup container, LunaAdListener listener) {
        manager = AdManager.getInstance(context, config);
        this.context = context;
        this.container = container;
        this.listener = listener;
        loadStartTime = System.currentTimeMillis();

        if (manager.getConfig().getRatio() == 1) {
            // Banner size by timeout value: 2 gives 90, 3 gives the 250 rectangle, and anything
            // else, 1 included, gives 90 on tablets and 50 on phones.
            if (manager.getConfig().getTimeout() != 2L && manager.getConfig().getTimeout() != 3L) {
                if (DisplayUtils.isTabletResource(context)) {
                    // タブレットは 90 高さ
                    adView = new AdView(context, manager.getConfig().getAdUnitId(), AdSize.BANNER_HEIGHT_90);
                } else {
                    // スマートフォンは 50 高さ
                    adView = new AdView(context, manager.getConfig().getAdUnitId(), AdSize.BANNER_HEIGHT_50);
                }
            } else if (manager.getConfig().getTimeout() == 2L) {
                adView = new AdView(context, manager.getConfig().getAdUnitId(), AdSize.BANNER_HEIGHT_90);
            } else if (manager.getConfig().getTimeout() == 3L) {
                adView = new AdView(context, manager.getConfig().getAdUnitId(), AdSize.RECTANGLE_HEIGHT_250);
            }

            addBannerView(adView);
        } else if (manager.getConfig().getRatio() == 2) {
            nativeBannerAd = new NativeBannerAd(context, manager.getConfig().getAdUnitId());
        } else {
            // Any other ratio leaves both SDK fields null, so start() does nothing and no callback
            // ever fires.
            Logger.getInstance().logError(TAG, "init not support display type " + manager.getConfig().getRatio());
        }
    }

    /**
     * Each teardown has its own try, so a failure in the banner part does not skip the native
     * part. Nulling the fields makes repeated calls do nothing, and the cleared listener makes
     * late SDK callbacks return early.
     */
    @Override
    public void destroy() {
        removeChildView(container, adView);
        try {
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch(Exception e) {

        }

        try {
            if (nativeBannerAd != null) {
                // The native view leaves the container before the ad is unregistered and
                // destroyed.
                removeChildView(container, nativeView);
                nativeView = null;
                nativeBannerAd.unregisterView();
                nativeBannerAd.destroy();
                nativeBannerAd = null;
            }
        } catch(Exception e) {

        }

        container = null;
        context = null;
        listener = null;
    }

    /**
     * Empty because the banner is added in load() and the native view when its ad loads.
     */
    @Override
    public void show() {

    }

}
