// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdmobAd calls.
// A plain placeholder frame for the native ad's views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    // The real SDK tracks these views for impressions and clicks; the stand-in has nothing to track.
    public void setHeadlineView(View view) {
    }

    /**
     * No-op; the SDK registers the ad with this view.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
