/*
 * Stands in for a network under AdSequenceLoaderTest. It logs each load and destroy by ad unit id
 * into a static list that the tests compare against and must clear.
 */
package com.obvania.ad.ironsource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdConfig;
import app.ads.LunaAdListener;
import app.ads.LunaAdView;

/**
 * Test network for AdSequenceLoaderTest: AdSequenceLoader loads network 1 by this name. An ad unit
 * id "errorN-..." fails with code N (posted, as a network would); any other id never answers.
 */
public class IronSourceLunaView implements LunaAdView {
    public static final List<String> events = new ArrayList<>();
    private String id;

    @Override
    public void load(Context context, AdConfig config, ViewGroup container, LunaAdListener listener) {
        id = config.getAdUnitId();
        events.add("load " + id);
        if (id.startsWith("error")) {
            // Reads only the one character after "error", so "error2-high" gives code 2; codes
            // above 9 cannot be expressed.
            int code = id.charAt(5) - '0';
            // Posted rather than called, so the error arrives only when the test runs the main
            // looper, after load has returned.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdError(code));
        }
    }

    @Override
    public void destroy() {
        // Logs the id of the most recent load.
        events.add("destroy " + id);
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }
}
