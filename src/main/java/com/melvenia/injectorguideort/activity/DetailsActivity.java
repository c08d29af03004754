/*
 * Displays one article whose image URL, title and HTML body come from the launching intent's
 * extras, with banner, native and interstitial ads when Config.jsonData enables ad mode. The
 * toolbar back button and the system back key both go through showInterstitialAds, which shows an
 * interstitial that is already loaded, hands off to AdsManager with Config.timeOfDialogAds, or
 * simply finishes. The toolbar's end button takes its icon and link from Config.jsonData. One
 * AdmobAd instance, created in onCreate, serves every ad method and receives the pause, resume and
 * destroy callbacks.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.ads.AdmobAd;
import com.melvenia.injectorguideort.ads.AdsManager;
import com.squareup.picasso.Picasso;

public class DetailsActivity extends AppCompatActivity {

    private ImageView mImageTips;
    private TextView mTitle;
    private TextView mWritten;
    private final static String TAG = "DetailsActivity";
    FrameLayout frameLayoutAds;
    FrameLayout frameLayoutAdsNative;
    AdmobAd admobAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        mImageTips = findViewById(R.id.image_tips);
        mTitle = findViewById(R.id.text_title);
        mWritten = findViewById(R.id.text_article);

        frameLayoutAds = findViewById(R.id.layoutAd);
        frameLayoutAdsNative = findViewById(R.id.layoutAdNative);

        // Created before setToolbar and before the ad methods, which all use this instance.
        admobAd = new AdmobAd(this);

        setToolbar();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras, the views keep their layout defaults; on API 24 and above fromHtml is
        // given the legacy mode flag, while older devices use the one-argument form.
        if (b != null) {
            String imageUrl = b.getString("image_url");
            Picasso.get().load(imageUrl).fit().centerInside().into(mImageTips);
            mTitle.setText(b.getString("text_title"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mWritten.setText(Html.fromHtml(b.getString("text_write"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mWritten.setText(Html.fromHtml(b.getString("text_write")));
            }
        }

        createBannerAds();
        createInterstitialAds();
    }

    private void setToolbar(){
        ImageView backButton = findViewById(R.id.btn_back);
        ImageView menuButton = findViewById(R.id.btn_end);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds();
            }
        });
        if (Config.jsonData != null){
            if (Config.jsonData.isButton1State()) {
                String button1Icon = Config.jsonData.getButton1Icon();
                if (!button1Icon.isEmpty()) {
                    if (button1Icon.contains("https://")|| button1Icon.contains("http://")){
                        Picasso.get().load(button1Icon).placeholder(R.drawable.progress_animation).fit().centerInside().into(menuButton);
                    } else {
                        menuButton.setImageResource(Integer.parseInt(button1Icon));
                    }
                }
            }
        }

        // The click listener is attached even when button1State is false; it only launches when a
        // non-empty URL is configured.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()){
                    Uri webpage = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                }
            }
        });
    }

    private void back() {
        finish();
    }

    /**
     * Replaces the default finish so the system back key goes through the same interstitial flow
     * as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAds();
    }


    /**
     * When AdsManager reports true, showInterstitialAds runs again; when it reports false, the
     * screen just closes.
     */
    public void dialogLoading() {
        AdsManager dataTask = new AdsManager(this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean result) {
                if (result){
                    showInterstitialAds();
                } else {
                    back();
                }
            }
        });
        dataTask.execute();
    }


    public void createInterstitialAds(){
        if (Config.jsonData != null){
            if(Config.jsonData.isModeAds()){
                admobAd.createInterstitial();
            }
        }
    }

    /**
     * With ad mode on and an interstitial loaded, finish is requested before the ad is shown; if
     * none is loaded yet, dialogLoading takes over, and with ads off or no config the screen
     * closes at once.
     */
    private void showInterstitialAds(){
        if (Config.jsonData != null){
            if(Config.jsonData.isModeAds()){
                if(admobAd.is_interstitial_ad_loaded()){
                    back();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            } else {
                back();
            }
        } else {
            back();
        }
    }

    /**
     * When ad mode is on, the top slot always gets a banner, and the second slot gets a native ad
     * if isModeAdsNative is set or another banner otherwise.
     */
    public void createBannerAds(){
        if (Config.jsonData != null){
            if(Config.jsonData.isModeAds()){
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
                if (Config.jsonData.isModeAdsNative()){
                    admobAd.createNative(frameLayoutAdsNative);
                    admobAd.show_native_ad(true);
                } else {
                    admobAd.createBanner(frameLayoutAdsNative);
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
        // Requests an interstitial again each time the screen returns to the foreground, so one is
        // prepared for the next exit.
        createInterstitialAds();
        admobAd.onMainResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }
}
