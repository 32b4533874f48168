/*
 * Tries ad configurations one at a time, highest priority first, until one reports ready. Building
 * the loader starts the first attempt at once: each attempt creates a network-specific view, loads
 * it into the container and arms a 25-second timeout on a main-looper handler. A timeout, an
 * error, a failed creation or a throwing load advances to the next config, and once none remain
 * onFailed is delivered through the handler. The view callback and the handler hold the loader
 * only weakly, and release() destroys the current view and drops the context, container and
 * listener.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.NoSuchElementException;

import app.ads.facebook.FacebookBannerAdapter;
import app.log.Logger;

public class AdSequenceLoader {
    private static final String TAG = "g";
    private static boolean isLoading = true;
    private final ArrayList<AdConfig> configs = new ArrayList<>();
    /**
     * How long one attempt may run before the timeout message abandons it and loadNext moves on.
     */
    private static final long TIME_OUT = 25 * 1000L;
    /**
     * Delay before loadNext runs after an ad view reports error code 1.
     */
    private static final long LOAD_ERROR_DELAY = 5 * 1000L;
    private boolean adActive = false;
    private LunaAdView currentAd;
    /**
     * Starts at -1 so the pre-increment in loadNext makes index 0 the first attempt.
     */
    private int currentIndex = -1;
    private ViewGroup container;

    private Context context;

    private final int width;
    private final int height;

    private boolean shownReported = false;
    private boolean showWhenReady;
    private AdSequenceListener listener;
    private ViewCallback viewCallback;
    /**
     * Bound to the main looper, so timeouts and failure reports run on the main thread.
     */
    private final SequenceHandler handler;

    /**
     * Sorts the list returned by configList in place, then copies it, so the caller's list ends up
     * reordered too.
     */
    private AdSequenceLoader(Builder builder) {
        this.context = builder.context;
        this.container = builder.container;
        this.listener = builder.listener;
        this.showWhenReady = builder.showWhenReady;
        this.width = builder.width;
        this.height = builder.height;
        viewCallback = new ViewCallback(this);
        handler = new SequenceHandler(this);
        ArrayList<AdConfig> list = builder.configList.getConfigs();
        // With a listener, failure is queued as a message rather than called directly, so onFailed
        // never fires inside build(); without one nothing is tried or reported.
        if(list == null || list.size()==0){
            if(listener != null){
                handler.sendEmptyMessage(SequenceHandler.MSG_ALL_NO_LOAD);
            }
            return;
        }
        Collections.sort(list, (AdConfig o1, AdConfig o2) -> AdSequenceLoader.comparePriority(o1, o2));
        this.configs.clear();
        this.configs.addAll(list);

        loadNext();
    }

    /**
     * After this, context is null, so any later loadNext stops before loading, and with listener
     * null a queued failure message reports nothing.
     */
    public void release() {
        cancelTimeout();
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        viewCallback = null;
        container = null;
        context = null;
        listener = null;
        adActive = false;
        isLoading = false;
    }

    private void cancelTimeout() {
        handler.removeMessages(SequenceHandler.MSG_TIMEOUT);
    }


    /**
     * Cancelling first keeps at most one timeout message pending.
     */
    private void startTimeout() {
        cancelTimeout();
        handler.sendEmptyMessageDelayed(SequenceHandler.MSG_TIMEOUT, TIME_OUT);
    }

    /**
     * Posted as a Runnable rather than a MSG_TIMEOUT message, so cancelTimeout does not remove a
     * scheduled retry.
     */
    private void retryLater() {
        handler.postDelayed(this::loadNext, LOAD_ERROR_DELAY);
    }

    /**
     * Cancelling the timeout keeps a paused attempt from being abandoned; resume does not re-arm
     * it.
     */
    public void pause() {
        if (currentAd != null) {
            currentAd.pause();
        }
        adActive = false;
        isLoading = false;
        cancelTimeout();
    }


    public void resume() {
        if (currentAd != null) {
            currentAd.resume();
        }
    }

    public void onStart() {

    }

    public void onStop() {

    }


    /**
     * Only acts when a view exists; setting showWhenReady also makes every later view show itself
     * as soon as it loads.
     */
    public void showAd() {
        if (currentAd != null) {
            currentAd.show();
            showWhenReady = true;
        }
    }

    private void loadNext() {
        cancelTimeout();
        try {
            // The previous view is destroyed before moving on; an exception from destroy is
            // swallowed so the sequence still advances.
            if (currentAd != null) {
                currentAd.destroy();
                currentAd = null;
            }
        }catch (Exception e){
            currentAd = null;
        }
        AdConfig next = null;
        // Ends the sequence once the index would pass the last config; with 3 configs and
        // currentIndex 2, 3 > 2 gives null.
        if (currentIndex + 1 > configs.size() - 1) {
            next = null;
        } else {
            try {
                next = configs.get(++currentIndex);
            }catch (NoSuchElementException e){
                Logger.getInstance().logError(TAG, e.getMessage());
            }
        }
        // Without a listener the exhausted sequence ends silently.
        if (next == null) {
            if(listener != null) {
                handler.sendEmptyMessage(SequenceHandler.MSG_ALL_NO_LOAD);
                adActive = false;
                isLoading = false;
            }
            return;
        }
        // Overwrites the config's size with the builder's values, which stay -1 unless changed in
        // Builder.
        next.setWidth(width);
        next.setHeight(height);
        LunaAdView lunaView = null;
        try {
            lunaView = createAdView(next);
        }catch (Exception e){
            Logger.getInstance().logError(TAG, e.getMessage());
        }
        // A config whose view cannot be created is skipped at once; recursion is bounded by the
        // number of configs left.
        if(lunaView == null){
            loadNext();
            return;
        }
        // Reached only after release() has cleared the context, so no view is loaded.
        if(context == null){
            return;
        }
        currentAd = lunaView;
        try {
            // A view that throws from load or start is skipped like one that failed creation.
            currentAd.load(context,next, container , viewCallback);
            currentAd.start();
        } catch (Exception e) {
            Logger.getInstance().logError(TAG, "getAdSpaceView load ad " + e.getMessage());
            loadNext();
            return;
        }
        if (showWhenReady) {
            showAd();
        }

        adActive = true;
        isLoading = true;
        // The timeout starts only after load and start succeed; onAdReady, onAdError and the other
        // callbacks cancel it.
        startTimeout();
    }

    /**
     * onFailed comes when the list is empty or every config is exhausted; onShown comes when the
     * ad is closed or first clicked.
     */
    public interface AdSequenceListener {
        void onLoaded();
        void onFailed();
        void onShown();
    }

    /**
     * showWhenReady defaults to true, so views are shown as soon as they load unless it is
     * changed.
     */
    public static final class Builder {
        final AdConfigList configList;
        private final Context context;
        private ViewGroup container;
        private boolean showWhenReady = true;
        private AdSequenceListener listener;
        private int width = -1;
        private int height = -1;

        public Builder(Context context, AdConfigList configList) {
            this.context = context;
            this.configList = configList;
        }

        public AdSequenceLoader build() {
            return new AdSequenceLoader(this);
        }


        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setListener(AdSequenceListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Orders by descending priority with nulls last; priorities 1, 5, 3 sort to 5, 3, 1, because
     * o2 minus o1 is positive when o2 is higher.
     */
    private static int comparePriority(AdConfig o1, AdConfig o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }
        return o2.getPriority() - o1.getPriority();
    }
    /**
     * Passed to every ad view; the weak reference keeps a view holding this callback from keeping
     * the loader alive.
     */
    private static class ViewCallback implements LunaAdListener {
        private final WeakReference<AdSequenceLoader> loaderRef;

        ViewCallback(AdSequenceLoader loader) {
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdReady() {
            AdSequenceLoader loader = loaderRef.get();
            if (loader == null) return;
            // A readiness report arriving after release() or between attempts is ignored.
            if(loader.currentAd == null){
                return;
            }
            loader.cancelTimeout();
            loader.adActive = false;
            loader.isLoading = false;
            if (loader.showWhenReady) {
                loader.showAd();
            }
            if (loader.listener != null) {
                loader.listener.onLoaded();
            }
        }

        @Override
        public void onAdClosed() {
            AdSequenceLoader loader = loaderRef.get();
            if (loader == null) return;
            loader.cancelTimeout();
            loader.adActive = false;
            loader.isLoading = false;
            if (loader.listener != null) {
                loader.listener.onShown();
            }
        }

        @Override
        public void onAdClicked() {
            AdSequenceLoader loader = loaderRef.get();
            if (loader == null) return;
            loader.cancelTimeout();
            loader.adActive = false;
            loader.isLoading = false;
            if (loader.listener != null) {
                // A clicked ad was shown; shownReported lets this callback fire at most once per loader.
                if (!loader.shownReported) {
                    loader.listener.onShown();
                }
                loader.shownReported = true;
            }
        }

        @Override
        public void onAdError(int error) {
            AdSequenceLoader loader = loaderRef.get();
            if (loader == null) return;
            loader.cancelTimeout();
            loader.adActive = false;
            loader.isLoading = false;
            // error 1 moves on to the next config only after a delay
            if (error == 1) {
                loader.retryLater();
            } else {
                loader.loadNext();
            }
        }
    }

    /**
     * Network 2 uses a directly referenced class, while 1, 3 and 4 are looked up by name, so a
     * class that cannot be found, or cannot be instantiated through a no-argument constructor, is
     * logged and yields null.
     */
    public static LunaAdView createAdView(AdConfig config) {
        LunaAdView adView = null;
        try {
            Class<?> listenerClazz = null;
            if (config.getNetwork() == 1) {
                listenerClazz = Class.forName("com.obvania.ad.ironsource.IronSourceLunaView");

            } else if (config.getNetwork() == 2) {
                listenerClazz = FacebookBannerAdapter.class;
            } else if (config.getNetwork() == 3) {
                listenerClazz = Class.forName("com.obvania.ad.admob.AdMobLunaView");
            } else if (config.getNetwork() == 4) {
                listenerClazz = Class.forName("com.obvania.ad.pangle.PangleLunaView");
            } else {
                Logger.getInstance().logError(TAG, "getCurrentLunaView no network " + config.getNetwork());
            }
            if (listenerClazz != null)
                adView = (LunaAdView) listenerClazz.newInstance();
        } catch (Exception e) {
            Logger.getInstance().logError(TAG, "class not found for " + e.getMessage());
        }
        return adView;
    }

    /**
     * MSG_TIMEOUT advances to the next config; MSG_ALL_NO_LOAD reports onFailed if a listener is
     * still set.
     */
    private static class SequenceHandler extends Handler {

        static final int MSG_TIMEOUT = 0;
        static final int MSG_ALL_NO_LOAD= 1;
        private final WeakReference<AdSequenceLoader> loaderRef;

        private SequenceHandler(AdSequenceLoader loader) {
            super(Looper.getMainLooper());
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            AdSequenceLoader loader = loaderRef.get();
            if (loader == null) return;
            switch (msg.what) {
                case MSG_TIMEOUT:
                    loader.loadNext();
                    break;
                case MSG_ALL_NO_LOAD:
                    if (loader.listener != null) {
                        loader.listener.onFailed();
                    }
                    break;
            }
        }
    }
}
