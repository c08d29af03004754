/*
 * Builds a screen with a next button, a privacy button, a toolbar and an ad frame, all driven by
 * the shared Config.jsonData. The next button follows the interstitial path. With no config or ads
 * off, it opens ThreeActivity at once. With an interstitial already loaded, it opens ThreeActivity
 * and then shows the ad. Otherwise AdsManager waits up to Config.timeOfDialogAds and then either
 * retries that path or moves on. The one AdmobAd made in onCreate serves the banner or native ad,
 * the interstitial and the lifecycle hooks, so it must exist before any of them run.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.ads.AdmobAd;
import com.melvenia.injectorguideort.ads.AdsManager;
import com.squareup.picasso.Picasso;

/**
 * The step between StartActivity and ThreeActivity: its next button leads on through the
 * interstitial ad flow, and its privacy button opens the privacy policy.
 */
public class TwoActivity extends AppCompatActivity {

    private static final String TAG = "TwoActivity";

    LinearLayout btnNext, btnPrivacy;
    FrameLayout frameLayoutAds;
    /**
     * One instance per screen holds the waiting interstitial, so the ad that onResume refills is
     * the same one showInterstitialAds checks.
     */
    AdmobAd admobAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_two);

        btnNext = findViewById(R.id.btn_next);

        btnPrivacy = findViewById(R.id.btn_privacy);

        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(TwoActivity.this);

        btnNext.setOnClickListener(view -> {

            showInterstitialAds();

        });

        btnPrivacy.setOnClickListener(view -> {

            startActivity(new Intent(this, PrivacyActivity.class));

        });

        // These calls come after the findViewById lookups and the AdmobAd construction, because
        // createBannerAds fills frameLayoutAds through admobAd.
        setToolbar();
        createBannerAds();
        createInterstitialAds();

    }

    private void setToolbar() {

        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnOther = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(view -> {

            back();

        });

        // The end button keeps its layout image unless the config has button 1 on and a non-empty
        // icon.
        if(Config.jsonData != null && Config.jsonData.isButton1State()){

            String image = Config.jsonData.getButton1Icon();

            if (!image.isEmpty()) {

                if (image.contains("https://") || image.contains("http://")) {

                    Picasso.get().load(image)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(btnOther);

                }else {

                    btnOther.setImageResource(Integer.parseInt(image));

                }

            }

        }

        // The click handler is set even when button 1 is off, and it reads the config at tap time.
        // An empty URL makes the tap do nothing.
        btnOther.setOnClickListener(view -> {

            if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {

                Uri uri = Uri.parse(Config.jsonData.getButton1Url());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });

    }

    private void next() {

        startActivity(new Intent(this, ThreeActivity.class));

    }

    private void back(){

        finish();

    }


    /**
     * Runs only when ads are on and no interstitial is loaded yet. A true result re-runs
     * showInterstitialAds, which opens another loading dialog if the ad is still missing. A false
     * result opens ThreeActivity with no ad.
     */
    public void dialogLoading() {

        new AdsManager(TwoActivity.this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {

            @Override
            public void processData(Boolean success) {
                if (success) {
                    showInterstitialAds();
                } else {
                    next();
                }
            }

        }).execute();

    }

    public void createInterstitialAds() {

        if(Config.jsonData != null && Config.jsonData.isModeAds()){
            admobAd.createInterstitial();
        }

    }

    /**
     * Three outcomes. A null config or mode_ads off goes straight to ThreeActivity. Ads on with an
     * interstitial ready starts ThreeActivity and then shows the ad from this activity. Ads on
     * with none ready goes to dialogLoading.
     */
    private void showInterstitialAds() {

        if (Config.jsonData != null) {

            if (Config.jsonData.isModeAds()) {
                if (admobAd.is_interstitial_ad_loaded()) {
                    next();
                    // Showing the ad clears admobAd's interstitial, so the next tap finds none
                    // until onResume loads another.
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            } else {
                next();
            }

        } else {
            next();
        }

    }

    /**
     * Only one kind fills frameLayoutAds: the native ad when mode_ads_native is on, else a banner.
     */
    public void createBannerAds() {

        if (Config.jsonData != null && Config.jsonData.isModeAds()) {

            if (Config.jsonData.isModeAdsNative()) {
                admobAd.createNative(frameLayoutAds);
                admobAd.show_native_ad(true);
            }else {
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // In AdmobAd the pause and resume hooks reach only the banners in its list, not the native
        // ad.
        admobAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads a new interstitial when returning after one was shown. createInterstitial returns
        // at once while one is still waiting, so repeated resumes keep the ready ad.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }

}
