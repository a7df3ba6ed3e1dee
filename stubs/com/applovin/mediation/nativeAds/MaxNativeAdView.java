/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A native ad view: the binder's layout, or the network's small template. */
public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(binder.layoutResourceId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(32, 32, 32));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        addView(label);
    }
}
