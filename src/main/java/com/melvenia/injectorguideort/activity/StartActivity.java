/*
 * Runs the start screen, which has a toolbar, an ad frame and two buttons that both lead to
 * TwoActivity. Each button calls showInterstitialAds, which opens TwoActivity at once when
 * Config.jsonData is null or ads mode is off, and otherwise shows a loaded interstitial or falls
 * back to the AdsManager loading dialog. The toolbar's right icon and its link come from
 * Config.jsonData. The admobAd instance created in onCreate also receives this activity's pause,
 * resume and destroy events. An update dialog is offered only when the launching intent carries
 * the intent_splash extra.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.ads.AdmobAd;
import com.melvenia.injectorguideort.ads.AdsManager;
import com.melvenia.injectorguideort.utils.Utils;
import com.squareup.picasso.Picasso;

public class StartActivity extends AppCompatActivity {


    private static final String TAG = "StartActivity";

    LinearLayout btnShare, btnStart;
    TextView textBtnPlay;
    ImageView imageBtnPlay;
    FrameLayout frameLayoutAds;
    AdmobAd admobAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        btnShare = findViewById(R.id.btn_share);
        btnStart = findViewById(R.id.btn_start);
        textBtnPlay = findViewById(R.id.text_btn_play);
        imageBtnPlay = findViewById(R.id.image_btn_play);
        frameLayoutAds = findViewById(R.id.layoutAd);

        // Must exist before createBannerAds, createInterstitialAds and the lifecycle overrides
        // run, since each of them calls into it without a null check.
        admobAd = new AdmobAd(StartActivity.this);

        btnStart.setOnClickListener(view -> {

            showInterstitialAds();

        });

        // Share has no sharing action of its own; like start, it goes through showInterstitialAds
        // to TwoActivity.
        btnShare.setOnClickListener(view -> {

            showInterstitialAds();

        });

        setToolbar();
        checkUpdate();
        createBannerAds();
        createInterstitialAds();

    }

    private void setToolbar() {

        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnOther = findViewById(R.id.btn_end);

        btnBack.setVisibility(View.GONE);

        btnBack.setOnClickListener(view -> {
        });

        if (Config.jsonData != null && Config.jsonData.isButton1State()) {

            String image = Config.jsonData.getButton1Icon();

            if (!image.isEmpty()) {

                if (image.contains("https://") || image.contains("http://")) {

                    Picasso.get().load(image)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(btnOther);

                } else {

                    btnOther.setImageResource(Integer.parseInt(image));

                }

            }
        }

        // The listener is attached even when button1 is off and checks Config.jsonData again at
        // click time. A click with an empty URL does nothing.
        btnOther.setOnClickListener(view -> {

            if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {

                Uri uri = Uri.parse(Config.jsonData.getButton1Url());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });

    }

    private void checkUpdate() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // A missing bundle or a missing extra counts as false, so only a launch that
            // explicitly sets intent_splash to true reaches the update check.
            if (bundle.getBoolean("intent_splash", false)) {

                if (Config.jsonData != null && Config.jsonData.isUpdateState()) {

                    Utils.showDialogUpdate(StartActivity.this);

                }

            }

        }

    }

    private void start() {

        startActivity(new Intent(this, TwoActivity.class));

    }


    public void dialogLoading() {

        // AdsManager is handed Config.timeOfDialogAds and admobAd; on success this re-enters
        // showInterstitialAds, on failure it goes to TwoActivity without an ad.
        new AdsManager(StartActivity.this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {

            @Override
            public void processData(Boolean success) {
                // Success re-enters showInterstitialAds. If the interstitial still reports not
                // loaded there, another loading dialog starts.
                if (success) {
                    showInterstitialAds();
                } else {
                    start();
                }
            }

        }).execute();

    }

    public void createInterstitialAds() {

        if (Config.jsonData != null && Config.jsonData.isModeAds()) {
            admobAd.createInterstitial();
        }

    }

    private void showInterstitialAds() {

        if (Config.jsonData != null) {

            if (Config.jsonData.isModeAds()) {
                if (admobAd.is_interstitial_ad_loaded()) {
                    // TwoActivity is started before the interstitial is shown, so navigation does
                    // not depend on what the ad call then does.
                    start();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            } else {
                start();
            }

        } else {
            start();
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
        // This also runs right after onCreate on first launch, so createInterstitial is requested
        // twice then, and again on every return to this screen.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }

}
