// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdmobAd calls.
// The full-screen ad that a shown interstitial or rewarded ad opens; a tap or back closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextSize(48);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        // Unlike the SDK's, any tap here closes the ad.
        text.setOnClickListener(view -> finish());
        setContentView(text);
    }
}
