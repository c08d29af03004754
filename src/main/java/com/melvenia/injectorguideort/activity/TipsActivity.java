/*
 * Lists tips fetched as JSON from a remote URL and gates locked tips behind a rewarded ad.
 * loadJSON fills mTips, marks positions saved through Utils as free, and only then creates
 * TipsAdapter and registers this activity as its click listener. A click records position and
 * currentItem. A free tip goes through showInterstitialAds to DetailsActivity, and any other state
 * opens the unlock dialog. When the rewarded ad reports a reward, setRewaed saves that position,
 * frees the tip in place and requests the next rewarded ad.
 */
package com.melvenia.injectorguideort.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.adapter.TipsAdapter;
import com.melvenia.injectorguideort.ads.AdmobAd;
import com.melvenia.injectorguideort.ads.AdsManager;
import com.melvenia.injectorguideort.model.Tips;
import com.melvenia.injectorguideort.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsActivity extends AppCompatActivity implements TipsAdapter.OnItemClickListener {

    private static final String TAG = "TipsActivity";

    private RecyclerView mRecyclerView;
    private TipsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestQueue mRequestQueue;
    /**
     * Created empty in buildRecycleView, and the response handler appends to it. The same list is
     * handed to TipsAdapter, so changes to its items show after notifyDataSetChanged.
     */
    private ArrayList<Tips> mTips;
    /**
     * currentItem and position are set by onItemClick and read later by goToDetail and setRewaed,
     * so they refer to the most recent tap. Before any tap they are null and 0.
     */
    Tips currentItem;
    int position;
    AdmobAd admobAd;
    /**
     * One Dialog is reused for every unlock prompt. showDialogVideo sets its content again on each
     * show, and setRewaedLoaded checks isShowing before touching its button.
     */
    Dialog dialogVideoAd;
    /**
     * Bound only inside showDialogVideo, so setTextButton relies on the dialog having been shown
     * at least once.
     */
    Button btnUnlockDialog;
    ProgressBar progressBarLoading;
    FrameLayout frameLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tips);

        mRecyclerView = findViewById(R.id.recycler_tips);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(TipsActivity.this);

        dialogVideoAd = new Dialog(this);

        setToolbar();
        // Must precede loadJSON, so that mTips exists when the asynchronous response arrives.
        buildRecycleView();
        loadJSON();
        createBannerAds();
        createInterstitialAds();

        // Requested up front so the rewarded ad may already be loaded by the time the unlock
        // dialog opens.
        createRewardedVideoAd();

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

        btnOther.setOnClickListener(view -> {

            if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {

                Uri uri = Uri.parse(Config.jsonData.getButton1Url());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });

    }

    private void buildRecycleView() {

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mTips = new ArrayList<>();

    }

    private void loadJSON() {

        progressBarLoading.setVisibility(View.VISIBLE);
        // A new Volley queue is created per call, and loadJSON runs once per onCreate.
        mRequestQueue = Volley.newRequestQueue(this);

        // The GET sends no parameters. setShouldCache(false) below makes every launch fetch fresh
        // data instead of a cached response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://tips-data.example/files/app1/Data.json",
                response -> {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // Entries sit under the "melvenia" array; every entry must have
                        // title, written, state and imageURL, or getString throws and the whole
                        // list is dropped.
                        JSONArray jsonArray = jsonObject.getJSONArray("melvenia");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject hit = jsonArray.getJSONObject(i);

                            String tipsName = hit.getString("title");
                            String tipsWrite = hit.getString("written");
                            String tipsState = hit.getString("state");
                            String tipsImageUrl = hit.getString("imageURL");

                            // The constructor takes name, written, image URL, then state, which is
                            // not the order the fields are read from the JSON.
                            mTips.add(new Tips(tipsName, tipsWrite, tipsImageUrl, tipsState));

                            Log.e(TAG, tipsName);

                        }

                        // Stored unlocks are list positions as strings; each is applied to the
                        // freshly parsed list, so they only stay right while the remote order is
                        // unchanged. An index past the end of a shorter list is skipped.
                        List<String> mStringList = Utils.loadArray(TipsActivity.this);

                        // Stored unlocks are applied only when Config.jsonData is loaded;
                        // otherwise every tip keeps its remote state.
                        if (Config.jsonData != null) {

                            for (int i = 0; i < mStringList.size(); i++) {

                                String item = mStringList.get(i);

                                // Example: with three tips, a stored "1" frees the second tip,
                                // while a stored "5" fails this check and is ignored.
                                if (Integer.parseInt(item) < mTips.size()) {
                                    mTips.get(Integer.parseInt(item)).setTipsState("free");
                                }

                            }

                        }

                        // The adapter exists only after a successful parse. After a JSON or
                        // network error the list has no adapter and no tip can be tapped.
                        mAdapter = new TipsAdapter(TipsActivity.this, mTips);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(TipsActivity.this);

                    } catch (JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                    }

                    // Reached after success or a parse error, so the spinner hides once any
                    // response arrives. The error listener hides it on network failure.
                    progressBarLoading.setVisibility(View.GONE);

                }, error -> progressBarLoading.setVisibility(View.GONE)) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // An empty map adds no form parameters to the request.
                Map<String, String> parameters = new HashMap<>();

                return parameters;

            }

        };

        stringRequest.setShouldCache(false);

        mRequestQueue.add(stringRequest);

    }

    @Override
    public void onItemClick(int position, ArrayList<Tips> tips) {

        this.position = position;

        // The item is read from mTips rather than from the tips argument, which is not used here.
        currentItem = mTips.get(position);

        // Only an exact, case-sensitive "free" opens details. Any other state string shows the
        // unlock dialog.
        if (currentItem.getTipsState().equals("free")) {

            showInterstitialAds();

        } else {

            showDialogVideo();

        }

    }

    private void back() {

        finish();

    }

    private void goToDetail() {

        Intent intent = new Intent(this, DetailsActivity.class);

        Bundle bundle = new Bundle();

        // These extras keys are the ones DetailsActivity receives for the title, text and image.
        bundle.putString("text_title", currentItem.getTipsName());
        bundle.putString("text_write", currentItem.getTipsWrite());
        bundle.putString("image_url", currentItem.getTipsImage());

        intent.putExtras(bundle);

        startActivity(intent);

    }


    public void dialogLoading() {

        new AdsManager(TipsActivity.this, Config.timeOfDialogAds, admobAd, new AdsManager.Callback() {

            @Override
            public void processData(Boolean success) {
                if (success) {
                    showInterstitialAds();
                } else {
                    // When loading fails, the user still reaches the details screen, without an
                    // ad.
                    goToDetail();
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
                    // Details are opened before the interstitial is shown, so navigation does not
                    // wait on the ad call.
                    goToDetail();
                    admobAd.show_interstitial_ad();
                } else {
                    dialogLoading();
                }
            } else {
                goToDetail();
            }

        } else {
            goToDetail();
        }

    }

    public void createBannerAds() {

        // Unlike the other screens there is no native branch here; ads mode always means a banner.
        if (Config.jsonData != null && Config.jsonData.isModeAds()) {

            admobAd.createBanner(frameLayoutAds);
            admobAd.show_banner_ad(true);

        }

    }

    public void showDialogVideo() {

        // Not cancelable by the back key or an outside touch, so it closes only through code: the
        // close icon, the unlock button or setTextButton.
        dialogVideoAd.setCancelable(false);

        dialogVideoAd.setContentView(R.layout.dialog_show_ad);

        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_unlock);

        TextView titleDialog = dialogVideoAd.findViewById(R.id.title);

        ImageView btnClearDialog = dialogVideoAd.findViewById(R.id.clear_dialog);

        // The button starts disabled and shows Loading.... setTextButton enables it now if the
        // rewarded ad is already loaded; otherwise setRewaedLoaded does so when onAdLoaded fires
        // while the dialog is showing.
        btnUnlockDialog.setText("Loading...");

        btnUnlockDialog.setEnabled(false);

        setTextButton();

        btnUnlockDialog.setOnClickListener(view -> {

            // The dialog closes right after the ad is requested. The tip is unlocked only later,
            // in setRewaed, when a reward arrives.
            showRewardedVideoAd();

            dialogVideoAd.dismiss();

        });

        btnClearDialog.setOnClickListener(view -> dialogVideoAd.dismiss());

        dialogVideoAd.show();

    }

    // Reward Video Ads

    private void createRewardedVideoAd() {

        if (Config.jsonData != null && Config.jsonData.isModeAds()) {

            admobAd.createRewarded(new AdmobAd.Callback() {

                @Override
                public void onRewarded(Boolean b) {

                    setRewaed(b);

                }

                @Override
                public void onAdLoaded() {

                    setRewaedLoaded();

                }

                // On load failure nothing changes, so an open dialog keeps its disabled Loading...
                // button until it is closed.
                @Override
                public void onAdFailedToLoad() {

                }
            });
        }

    }

    private void showRewardedVideoAd() {

        if (Config.jsonData != null && Config.jsonData.isModeAds()) {

            admobAd.show_rewarded_video(new AdmobAd.Callback() {

                @Override
                public void onRewarded(Boolean b) {

                    setRewaed(b);

                }

                @Override
                public void onAdFailedToLoad() {

                }

                @Override
                public void onAdLoaded() {

                }

            });

        }
    }

    /**
     * Only a true reward unlocks a tip. The saved position is the one from the latest onItemClick,
     * and currentItem is the same object held in mTips, so setting its state and notifying the
     * adapter shows it as free at once.
     */
    private void setRewaed(boolean isLoaded) {

        if (isLoaded) {

            Utils.saveArray(TipsActivity.this, String.valueOf(position));

            currentItem.setTipsState("free");

            mAdapter.notifyDataSetChanged();

            // A fresh rewarded ad is requested so the next locked tip can be unlocked.
            createRewardedVideoAd();

        }

    }

    private void setRewaedLoaded() {

        if (dialogVideoAd.isShowing()) {

            setTextButton();

        }

    }

    private void setTextButton() {

        if (Config.jsonData != null) {

            // With ads mode off, dismiss is called on the dialog instead. With Config.jsonData
            // null, the button stays disabled at Loading....
            if (Config.jsonData.isModeAds()) {

                if (admobAd.is_rewarded_video_loaded()) {

                    btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));

                    btnUnlockDialog.setEnabled(true);

                }

            } else {

                dialogVideoAd.dismiss();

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
        // This also runs after onCreate on first launch, so an interstitial is requested then and
        // again on every return from DetailsActivity.
        createInterstitialAds();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
    }

}
