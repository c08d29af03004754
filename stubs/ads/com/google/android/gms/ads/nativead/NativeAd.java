// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdmobAd calls.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Always "Ad" here; the SDK gives the loaded ad's headline.
     */
    public String getHeadline() {
        return "Ad";
    }

    public void destroy() {
    }
}
