/*
 * Entry screen. It fetches the remote JSON settings with Volley, parses every field into a
 * JsonData held in the static Config.jsonData, and then decides where the app goes. check() gates
 * on connectivity and on the mode_off_version setting. It shows the offline layout when the device
 * is offline, the fetch or parse fails, or the setting matches this build. open() shows a notice
 * dialog unless the user earlier ticked its checkbox. It then routes to AppsActivity when any
 * offer flag is on, or to StartActivity otherwise, and finishes this screen. The Try again button
 * re-enters check(), which fetches again if no settings are held yet.
 */
package com.melvenia.injectorguideort.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.model.JsonData;
import com.melvenia.injectorguideort.utils.PrivacyPolicy;
import com.melvenia.injectorguideort.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Extra key set to true on the bundle that starts StartActivity from this screen.
     */
    public static final String INTENT_SPLASH = "intent_splash";
    /**
     * Stays null if the package lookup throws. check() reads its versionCode only when
     * mode_off_version is not "all".
     */
    PackageInfo infoApp;

    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);

        PackageManager packageManager = getPackageManager();
        try {
            infoApp = packageManager.getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });

        // connection type 0 means no connection
        if(Utils.getConnectionType(this) != 0){
            // When online, the fetch runs first and its success handler calls check(). When
            // offline, check() shows the offline layout with retry enabled.
            loadAllData();
        }else {
            check();
        }
    }

    /**
     * Retry is enabled only in the offline branch and after a failed fetch. When a loaded setting
     * blocks this build, the layout stays up with retry disabled, so the screen cannot be left
     * from there.
     */
    private void check(){
        if (Utils.getConnectionType(this) != 0) {
            if(Config.jsonData != null){
                // "all" blocks every build. Any other value is parsed as a version code and blocks
                // only the matching build. For example, "12" stops versionCode 12, while
                // versionCode 13 goes on to open(false). Text other than "all" that is not an
                // integer makes Integer.parseInt throw NumberFormatException.
                if(Config.jsonData.getModeOffVersion().equals("all")){
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(false);
                }else if (Integer.parseInt(Config.jsonData.getModeOffVersion()) == infoApp.versionCode) {
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(false);
                } else {
                    relativeLayoutNoWifi.setVisibility(View.GONE);
                    btnTryAgain.setEnabled(false);
                    // Passing false means the notice dialog is shown unless an earlier OK press
                    // stored prefImportant as true.
                    open(false);
                }
            }else {
                // Config is still missing while connected. The offline layout stays up with retry
                // off while another fetch runs; a successful parse calls check() again, and a
                // failed fetch turns retry back on.
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(false);
                loadAllData();
            }
        } else {
            relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            btnTryAgain.setEnabled(true);
        }
    }

    private void open(boolean checkDialog){
        SharedPreferences prefDialog = getSharedPreferences("PrefDialog", Context.MODE_PRIVATE);
        // checkDialog is true only when called from the dialog's OK button, so that press always
        // proceeds, even when the checkbox was left unticked.
        if(prefDialog.getBoolean("prefImportant", false) || checkDialog) {
            // If any one of the three offer flags is on, the user goes to AppsActivity. Only when
            // all three are false does StartActivity open, tagged with INTENT_SPLASH. Both paths
            // finish this screen, so Back does not return to it.
            if(Config.jsonData.isCpaBuildOfferState() || Config.jsonData.isOfferOgAdsOfferState() || Config.jsonData.isLocalOfferState()){
                startActivity(new Intent(this, AppsActivity.class));
                finish();
            }else{
                Intent intent = new Intent(this, StartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(INTENT_SPLASH,true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }else {
            showDialogImportant();
        }
    }

    public void loadAllData() {
        // One RequestQueue serves every fetch of this screen; onDestroy stops it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }

        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, "https://config-host.example/app1/Data.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Every key is read with a getX call. A missing key or a wrong type anywhere
                    // throws JSONException before anything is stored, so Config.jsonData keeps its
                    // earlier value.
                    JSONObject obj = new JSONObject(response);
                    JSONObject jsonConfig = obj.getJSONObject("config");

                    boolean modeAds = jsonConfig.getBoolean("mode_ads");
                    boolean modeAdsNative = jsonConfig.getBoolean("mode_ads_native");

                    JSONObject jsonObjectAdmob = jsonConfig.getJSONObject("admob");
                    String adsAppId = jsonObjectAdmob.getString("admob_app_id");
                    String adsBannerId = jsonObjectAdmob.getString("admob_banner_id");
                    String adsInterstitialId = jsonObjectAdmob.getString("admob_interstitial_id");
                    String adsNativeId = jsonObjectAdmob.getString("admob_native_id");
                    String adsRewardId = jsonObjectAdmob.getString("admob_reward_id");

                    JSONObject jsonObjectUpdate = jsonConfig.getJSONObject("update");
                    boolean updateState = jsonObjectUpdate.getBoolean("update_state");
                    String updateTitle = jsonObjectUpdate.getString("update_title");
                    String updateMsg = jsonObjectUpdate.getString("update_msg");
                    String updateUrl = jsonObjectUpdate.getString("update_action");
                    boolean updateEnableClose = jsonObjectUpdate.getBoolean("enable_update_closed");

                    JSONObject jsonObjectApp = jsonConfig.getJSONObject("app");
                    String modeOffVersion = jsonObjectApp.getString("mode_off_version");

                    JSONObject jsonObjectButtons = jsonConfig.getJSONObject("buttons");
                    JSONObject jsonObjectButton1 = jsonObjectButtons.getJSONObject("button1");
                    boolean button1State = jsonObjectButton1.getBoolean("button_state");
                    String button1Name = jsonObjectButton1.getString("button_name");
                    String button1Icon = jsonObjectButton1.getString("button_icon");
                    String button1Url = jsonObjectButton1.getString("button_url");
                    JSONObject jsonObjectButton2 = jsonObjectButtons.getJSONObject("button2");
                    boolean button2State = jsonObjectButton2.getBoolean("button_state");
                    String button2Url = jsonObjectButton2.getString("button_url");
                    JSONObject jsonObjectButton3 = jsonObjectButtons.getJSONObject("button3");
                    boolean button3State = jsonObjectButton3.getBoolean("button_state");
                    String button3Url = jsonObjectButton3.getString("button_url");

                    JSONObject jsonObjectCPA = jsonConfig.getJSONObject("cpabuild");
                    boolean cpabuildState = jsonObjectCPA.getBoolean("cpabuild_offer_state");
                    String cpabuildUserID = jsonObjectCPA.getString("cpabuild_offer_user_id");
                    String cpabuildApiKey = jsonObjectCPA.getString("cpabuild_offer_api_key");

                    JSONObject jsonObjectogads = jsonConfig.getJSONObject("ogads");
                    boolean ogadsOfferState = jsonObjectogads.getBoolean("ogads_offer_state");
                    String ogadsUserId = jsonObjectogads.getString("ogads_offer_user_id");

                    JSONObject jsonObjectLocalOffer = jsonConfig.getJSONObject("local_offer");
                    boolean localOfferState = jsonObjectLocalOffer.getBoolean("local_offer_state");

                    // Arguments must follow the JsonData constructor order. That order lists the
                    // reward id before the native id, unlike the read order above, so keep the two
                    // aligned when adding fields.
                    Config.jsonData = new JsonData(
                            modeAds, modeAdsNative,
                            adsAppId, adsBannerId, adsInterstitialId, adsRewardId, adsNativeId,
                            modeOffVersion,
                            updateState, updateTitle, updateMsg, updateUrl, updateEnableClose,
                            button1State, button1Name, button1Icon, button1Url,
                            button2State, button2Url,
                            button3State, button3Url,
                            cpabuildState, cpabuildUserID, cpabuildApiKey,
                            ogadsOfferState, ogadsUserId, localOfferState);

                    // The settings are now non-null, so check() goes on to the version gate
                    // instead of starting another fetch.
                    check();
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Unparseable or incomplete data is handled like a network failure: the
                    // offline layout is shown with retry enabled.
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows the offline layout and enables retry. A retry
                // tap then re-enters check(), which fetches again while no settings are held.
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(true);
            }
        }) {
            // Returns an empty map, so the request carries no parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Caching is off, so each attempt, retries included, goes to the network instead of
        // reusing a stored response.
        mStringRequest.setShouldCache(false);

        // Adding the string request to the queue
        mRequestQueue.add(mStringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void showDialogImportant(){
        final Dialog dialog = new Dialog(this);
        // The dialog is not cancelable, so only OK closes it, and OK always continues into
        // open(true).
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_important);
        // A transparent window background lets the dialog_important layout's own shape show in
        // place of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.title);
        TextView msg = dialog.findViewById(R.id.msg);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        final CheckBox checkboxShowAgain = dialog.findViewById(R.id.checkbox_show_again);

        title.setText(getResources().getString(R.string.text_important));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            msg.setText(Html.fromHtml(PrivacyPolicy.getImportant(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            msg.setText(Html.fromHtml(PrivacyPolicy.getImportant()));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences prefDialog = getSharedPreferences("PrefDialog", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefDialog.edit();
                // A ticked box stores true, so later launches skip the dialog in open(). An
                // unticked box stores false, so the dialog appears again on the next launch.
                if(checkboxShowAgain.isChecked()){
                    editor.putBoolean("prefImportant", true);
                }else {
                    editor.putBoolean("prefImportant", false);
                }
                editor.apply();
                // open(true) does not read the preference, so routing does not wait for apply() to
                // finish its write.
                open(true);
            }
        });

        dialog.show();
    }
}
