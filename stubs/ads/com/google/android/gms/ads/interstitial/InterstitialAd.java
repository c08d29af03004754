// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdmobAd calls.
// A shown interstitial opens AdActivity over the screen and is then used up.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdLoadCallback.deliver(adUnitId, new InterstitialAd(), callback);
    }

    /**
     * Reshows are ignored; the SDK reports them failed.
     */
    public void show(Activity activity) {
        if (!shown) {
            shown = true;
            activity.startActivity(new Intent(activity, AdActivity.class));
        }
    }
}
