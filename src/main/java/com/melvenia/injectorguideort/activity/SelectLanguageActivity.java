/*
 * Language choice screen. Both language buttons lead to MainActivity after the interstitial step,
 * and no language value is stored or passed on. showInterstitialAds() opens the target and then
 * shows a loaded ad. When no ad is loaded it falls back to AdsManager through dialogLoading(), and
 * it opens directly when ads are off or the config is missing. The ad frame holds either a native
 * ad or a banner, depending on the config. The toolbar reuses button 1's icon and URL, and
 * lifecycle events are forwarded to this activity's AdmobAd.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.ads.AdmobAd;
import com.melvenia.injectorguideort.ads.AdsManager;
import com.squareup.picasso.Picasso;

public class SelectLanguageActivity extends AppCompatActivity {
    private static final String TAG = "SelectLanguageActivity";

    AdmobAd admobAd;
    FrameLayout frameLayoutAds;

    LinearLayout btnEnglish, btnEditLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        btnEnglish = findViewById(R.id.btn_english);
        btnEditLanguage = findViewById(R.id.btn_edit_language);
        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(this);

        // Both buttons run the identical flow, and nothing records which one was tapped.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAds();
            }
        });

        btnEditLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAds();
            }
        });

        setToolbar();
        createBannerAds();
        createInterstitialAds();
    }

    private void setToolbar(){
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnEnd = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // Same icon rule as the other screens: an http or https value is loaded through Picasso,
        // any other non-empty value is parsed as a drawable resource id.
        if (Config.jsonData != null) {
            if (Config.jsonData.isButton1State()) {
                String icon = Config.jsonData.getButton1Icon();
                if (!icon.isEmpty()) {
                    if(icon.contains("https://") || icon.contains("http://")){
                        Picasso.get().load(icon)
                                .placeholder(R.drawable.progress_animation)
                                .fit().centerInside().into(btnEnd);
                    }else {
                        btnEnd.setImageResource(Integer.parseInt(icon));
                    }
                }
            }
        }

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the config is null or button 1's URL is empty, the tap does nothing.
                if(Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()){
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * This screen is not finished here, so pressing Back in MainActivity returns to it.
     */
    private void done(){
        startActivity(new Intent(this, MainActivity.class));
    }
    private void back(){ finish(); }

    /**
     * If Async Task has any problem, then just move to the MainActivity.class
     */
    public void dialogLoading() {
        // A true result reruns showInterstitialAds(). If the ad is still not loaded, that comes
        // back to dialogLoading() again, so the loop can repeat. A false result goes to
        // MainActivity without an ad.
        AdsManager ads = new AdsManager(this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean check) {
                if (check){
                    showInterstitialAds();
                }else {
                    done();
                }
            }
        });
        ads.execute();
    }

    public void createInterstitialAds() {
        if(Config.jsonData != null) {
            if (Config.jsonData.isModeAds()) {
                admobAd.createInterstitial();
            }
        }
    }
    /**
     * Ads mode on with an ad loaded: MainActivity is started, then the ad is shown. Ads mode on
     * without a loaded ad: AdsManager takes over. No config or ads off: MainActivity opens
     * directly.
     */
    private void showInterstitialAds() {
        if(Config.jsonData != null) {
            if (Config.jsonData.isModeAds()) {
                if (admobAd.is_interstitial_ad_loaded()) {
                    done();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            }else {
                done();
            }
        }else {
            done();
        }
    }

    public void createBannerAds() {
        if(Config.jsonData != null) {
            if (Config.jsonData.isModeAds()) {
                // With ads mode on, the native flag chooses a native ad over a banner. Either one
                // goes into the same layoutAd frame and is shown at once.
                if (Config.jsonData.isModeAdsNative()) {
                    admobAd.createNative(frameLayoutAds);
                    admobAd.show_native_ad(true);
                } else {
                    admobAd.createBanner(frameLayoutAds);
                    admobAd.show_banner_ad(true);
                }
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
        // Every resume requests another interstitial when ads mode is on, before AdmobAd's own
        // resume handling runs.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }
}
