/*
 * Runs a screen whose language button and support button both open SelectLanguageActivity through
 * showInterstitialAds. That method navigates at once when Config.jsonData is null or ads mode is
 * off. Otherwise it starts the activity and then shows a loaded interstitial, or it waits in the
 * AdsManager loading dialog. The toolbar back icon finishes this activity, and the right icon
 * takes its image and link from Config.jsonData. A banner, or a native ad in native mode, fills
 * the ad frame, and admobAd receives the activity's pause, resume and destroy events.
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

public class ThreeActivity extends AppCompatActivity {

    private static final String TAG = "ThreeActivity";

    LinearLayout btnSelectLanguage, btnSupport;
    FrameLayout frameLayoutAds;
    AdmobAd admobAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_three);

        btnSelectLanguage = findViewById(R.id.btn_select_language);

        btnSupport = findViewById(R.id.btn_support);

        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(ThreeActivity.this);

        btnSelectLanguage.setOnClickListener(view -> {

            showInterstitialAds();

        });

        // Support has no separate target; it ends in SelectLanguageActivity just like the language
        // button.
        btnSupport.setOnClickListener(view -> {

            showInterstitialAds();

        });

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

        if(Config.jsonData != null && Config.jsonData.isButton1State()){

            String image = Config.jsonData.getButton1Icon();

            if (!image.isEmpty()) {

                // A URL anywhere in the value is loaded by Picasso. Any other non-empty value must
                // parse as an int drawable resource id.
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

        // The listener is attached whether or not button1 is enabled. It opens the URL only when
        // Config.jsonData exists and the URL is non-empty.
        btnOther.setOnClickListener(view -> {

            if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {

                Uri uri = Uri.parse(Config.jsonData.getButton1Url());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });

    }

    private void select() {

        startActivity(new Intent(this, SelectLanguageActivity.class ));

    }

    private void back(){

        // finish returns to whatever activity lies below this one in the back stack.
        finish();

    }


    public void dialogLoading() {

        new AdsManager(ThreeActivity.this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {

            @Override
            public void processData(Boolean success) {
                if (success) {
                    showInterstitialAds();
                } else {
                    // When loading fails, the user still reaches SelectLanguageActivity, just
                    // without an ad.
                    select();
                }
            }

        }).execute();

    }

    public void createInterstitialAds() {

        if(Config.jsonData != null && Config.jsonData.isModeAds()){
            admobAd.createInterstitial();
        }

    }

    private void showInterstitialAds() {

        if (Config.jsonData != null) {

            if (Config.jsonData.isModeAds()) {
                if (admobAd.is_interstitial_ad_loaded()) {
                    // The next activity is launched first and the interstitial shown after, so
                    // navigation happens regardless of the ad call.
                    select();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            } else {
                select();
            }

        } else {
            select();
        }

    }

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
        admobAd.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate on first launch, so createInterstitial is requested again
        // there and on every return from SelectLanguageActivity.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }

}
