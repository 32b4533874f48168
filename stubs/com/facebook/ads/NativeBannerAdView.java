// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ads are not rebuilt here,
// so this plain stand-in shows a placeholder "Ad" view and reports it loaded. Only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Renders a loaded native banner as the placeholder: "Ad" in the title colour on the background colour. */
public class NativeBannerAdView {
    /** The rendered height in dp. */
    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * Draws just "Ad"; the SDK lays out an icon, title, description and call-to-action button.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(attributes.titleTextColor);
        view.setBackgroundColor(attributes.backgroundColor);
        view.setHeight(Math.round(type.height * context.getResources().getDisplayMetrics().density));
        ad.renderedView = view;
        return view;
    }
}
