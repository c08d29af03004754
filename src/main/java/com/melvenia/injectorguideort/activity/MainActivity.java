/*
 * Builds the home screen from the remote settings in Config.jsonData. Button 1's visibility, icon
 * and label come from that data, and buttons 2 and 3 are hidden when their state flags are off.
 * Button 1 opens its URL at once. The other three buttons record which one was tapped in three
 * flags and go through showInterstitialAds(), which shows a loaded interstitial, defers to
 * AdsManager, or goes straight on. start() then reads the flags to open a web view, the tips
 * screen, or nothing. The lifecycle callbacks forward pause, resume and destroy to the activity's
 * AdmobAd.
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
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Created in onCreate before any ad setup. The lifecycle overrides call it without a null
     * check, so they depend on onCreate having run first.
     */
    AdmobAd admobAd;
    FrameLayout frameLayoutAds;

    LinearLayout btnPlay, btnPlayTrendingGames, btnLiveTv, btnTips;
    TextView textBtnPlay;
    ImageView imageBtnPlay;
    /**
     * Each ad-gated button sets exactly one of these three flags to true. start() tests them in
     * the order trending, live, tips, and opens nothing when all three are false.
     */
    boolean isBtnPlayTrendingGames = false;
    boolean isBtnLiveTv = false;
    boolean isBtnTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnPlay = findViewById(R.id.btn_play);
        btnPlayTrendingGames = findViewById(R.id.btn_play_trending_games);
        btnLiveTv = findViewById(R.id.btn_live_tv);
        btnTips = findViewById(R.id.btn_tips);
        textBtnPlay = findViewById(R.id.text_btn_play);
        imageBtnPlay = findViewById(R.id.image_btn_play);

        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(this);

        // When button 1's state flag is off, the button is hidden. Otherwise its icon and label
        // may be replaced from the config. An empty icon or name string keeps what the layout
        // already shows.
        if(!Config.jsonData.isButton1State()){
            btnPlay.setVisibility(View.GONE);
        }else {
            String icon = Config.jsonData.getButton1Icon();
            if (!icon.isEmpty()){
                // An icon containing an http or https scheme is fetched by Picasso, with a
                // progress placeholder shown until it loads. Any other non-empty value is parsed
                // as a decimal drawable resource id, so it must be digits. A value like "abc"
                // would make Integer.parseInt throw NumberFormatException.
                if(icon.contains("https://") || icon.contains("http://")){
                    Picasso.get().load(icon)
                            .placeholder(R.drawable.progress_animation)
                            .fit().centerInside().into(imageBtnPlay);
                }else {
                    imageBtnPlay.setImageResource(Integer.parseInt(icon));
                }
            }
            if(!Config.jsonData.getButton1Name().isEmpty()){
                textBtnPlay.setText(Config.jsonData.getButton1Name());
            }
        }
        if(!Config.jsonData.isButton2State()){
            btnPlayTrendingGames.setVisibility(View.GONE);
        }
        if(!Config.jsonData.isButton3State()){
            btnLiveTv.setVisibility(View.GONE);
        }

        // Button 1 skips the interstitial flow entirely and opens its URL directly through play().
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        btnPlayTrendingGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three flags are written on every tap, so an earlier choice cannot carry over
                // into start().
                isBtnPlayTrendingGames = true;
                isBtnLiveTv = false;
                isBtnTips = false;
                showInterstitialAds();
            }
        });
        btnLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBtnPlayTrendingGames = false;
                isBtnLiveTv = true;
                isBtnTips = false;
                showInterstitialAds();
            }
        });
        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBtnPlayTrendingGames = false;
                isBtnLiveTv = false;
                isBtnTips = true;
                showInterstitialAds();
            }
        });

        // Ad setup runs last, after admobAd exists and the layoutAd frame has been looked up.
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

        // The end icon uses the same rule as button 1's icon: a URL is loaded through Picasso,
        // anything else is treated as a resource id. If button 1 is off or its icon is empty, the
        // layout's own icon stays.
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

        // Tapping the end icon hands button 1's URL to any app that handles ACTION_VIEW. An empty
        // URL makes the tap do nothing.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Config.jsonData.getButton1Url().isEmpty()){
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    private void play(){
        if(!Config.jsonData.getButton1Url().isEmpty()){
            Uri uri = Uri.parse(Config.jsonData.getButton1Url());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    /**
     * Buttons 2 and 3 pass their URL to WebViewActivity under the "url" extra. With an empty URL
     * no screen opens, so the tap ends after the ad step.
     */
    private void playTrendingGame(){
        if(!Config.jsonData.getButton2Url().isEmpty()){
            String url = Config.jsonData.getButton2Url();
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private void live(){
        if(!Config.jsonData.getButton3Url().isEmpty()){
            String url = Config.jsonData.getButton3Url();
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private void tips(){
        startActivity(new Intent(this, TipsActivity.class));
    }

    private void back(){ finish(); }

    /**
     * start() is reached in three ways: directly, right after a loaded ad, or from the AdsManager
     * callback when it reports false.
     */
    private void start(){
        if(isBtnPlayTrendingGames){
            playTrendingGame();
        }else if(isBtnLiveTv){
            live();
        }else if(isBtnTips){
            tips();
        }
    }

    /**
     * If Async Task has any problem, then just start the selected action
     */
    public void dialogLoading() {
        // The constructor is given Config.timeOfDialogAds and this activity's AdmobAd. A true
        // result tries to show the ad again through showInterstitialAds(), and a false result
        // opens the target without an ad.
        AdsManager ads = new AdsManager(MainActivity.this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean check) {
                if (check){
                    showInterstitialAds();
                }else {
                    start();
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
     * With ads mode on and an interstitial loaded, the target is started first and the ad is shown
     * after it. With ads mode on but no ad loaded, dialogLoading() decides what happens. With ads
     * mode off or no config at all, the target opens at once.
     */
    private void showInterstitialAds() {
        if(Config.jsonData != null) {
            if (Config.jsonData.isModeAds()) {
                if (admobAd.is_interstitial_ad_loaded()) {
                    start();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            }else {
                start();
            }
        }else {
            start();
        }
    }

    /**
     * With ads mode on, a banner is placed into the layoutAd frame and shown. With no config, or
     * with ads off, the frame is left empty.
     */
    public void createBannerAds() {
        if(Config.jsonData != null) {
            if (Config.jsonData.isModeAds()) {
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
        // Each return to this screen asks AdmobAd for another interstitial whenever ads mode is
        // on.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }
}
