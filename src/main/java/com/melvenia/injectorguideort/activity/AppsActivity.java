/*
 * Shows a three-column grid of app and offer entries gathered from up to three remote JSON
 * sources, each requested with Volley only when its matching flag in Config.jsonData is set. Each
 * successful response is parsed into Apps items that are appended to the shared mApps list shown
 * by the adapter, so entries from different sources appear in whatever order their responses
 * arrive. Tapping an entry opens its link in an external viewer, and the skip button moves on to
 * StartActivity and closes this screen. buildRecycleView must run before any loader, because the
 * response handlers write into the list and adapter it creates.
 */
package com.melvenia.injectorguideort.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.adapter.AppsAdapter;
import com.melvenia.injectorguideort.model.Apps;
import com.melvenia.injectorguideort.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {
    private final static String TAG = "AppsActivity";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AppsAdapter mAdapter;
    private ArrayList<Apps> mApps;
    private RequestQueue mRequestQueue;
    private ImageView btnSkip;
    private ProgressBar progressBarLoading;
    /**
     * These fragments are joined into the offer request URLs; each ends in "=" or "&" so the next
     * value attaches directly.
     */
    String UserId = "user_id=";
    String ApiKey = "api_key=";

    String And = "&";

    /**
     * Built in loadOffersJSON; because Config.jsonCpaUrl already ends in "?", the leading And
     * yields "...?&user_id=<id>&api_key=<key>&s1=&s2=".
     */
    String offerUrlOne;
    String Last = "&s1=&s2=";

    String offerUrlTwo;
    /**
     * Fixed trailing parameters for the second feed URL, appended after the country value.
     */
    String LastTwo = "device=android&ctype=1";


    /**
     * Filled by loadOffersJSONTwo from Utils.getCountryCode and sent as the country query value.
     */
    String Country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        mRecyclerView = findViewById(R.id.recycler_apps);
        btnSkip = findViewById(R.id.btn_skip);
        progressBarLoading = findViewById(R.id.progress_loading);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        // The list and adapter have to exist before any request is queued, since every response
        // callback adds to mApps and notifies mAdapter.
        buildRecycleView();
        // The three sources are switched independently, so any combination can run at once and all
        // feed the same list.
        if (Config.jsonData.isOfferOgAdsOfferState()){
            loadOffersJSONTwo();
        }
        if (Config.jsonData.isCpaBuildOfferState()){
            loadOffersJSON();
        }
        if (Config.jsonData.isLocalOfferState()){
            loadJSON();
        }

    }

    /**
     * Three columns per row; mApps is handed to the adapter, so later additions followed by
     * notifyDataSetChanged show up without a new adapter.
     */
    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mApps = new ArrayList<>();
        mAdapter = new AppsAdapter(this, mApps);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(AppsActivity.this);
    }


    /**
     * Passes intent_splash=true to StartActivity, and finish removes this screen so back does not
     * return here.
     */
    private void skip() {
        Intent intent = new Intent(this, StartActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("intent_splash", true);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Expects a top-level JSON array whose elements each carry id, name, network_icon, url, anchor
     * and conversion. A JSONException stops the loop, keeps the items already added and shows a
     * toast; the spinner is hidden after success, parse failure or a network error.
     */
    private void loadOffersJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);
        offerUrlOne = Config.jsonCpaUrl + And + UserId + Config.jsonData.getCpaBuildOfferUserId() + And + ApiKey + Config.jsonData.getCpaBuildOfferApiKey() + Last;
        // A new queue is created on each call and kept in mRequestQueue.
        mRequestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, offerUrlOne, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //the response is a json array of offers
                    JSONArray jsonArray = new JSONArray(response);

                    //now looping through all the elements of the json array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //getting it each element of jsonArray
                        JSONObject Offers = jsonArray.getJSONObject(i);
                        int id = Offers.getInt("id");
                        String appName = Offers.getString("name");
                        String appIcon = Offers.getString("network_icon");
                        String appAction = Offers.getString("url");
                        // The values are discarded; these reads only make an element that lacks
                        // anchor or conversion throw and end the loop.
                        Offers.getString("anchor");
                        Offers.getString("conversion");

                        // Every feed entry is added with the last Apps argument set to true.
                        mApps.add(new Apps(id, appName, appIcon, appAction, true));
                        mAdapter.notifyDataSetChanged();

                        Log.e(TAG, "Json appName: " + appName);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Reached after both a full parse and a caught JSONException, so the spinner hides
                // in either case.
                progressBarLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarLoading.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        // Turning off Volley's cache makes each load hit the network rather than reuse an earlier
        // response.
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }

    /**
     * Expects a JSON object holding an "offers" array whose elements carry offerid, name, picture
     * and link, plus description and adcopy, which are only checked for presence. Parse failures
     * and network errors both hide the spinner, as in loadOffersJSON.
     */
    private void loadOffersJSONTwo(){
        // With no country code, no request is made and the spinner stays as it was.
        if (Utils.getCountryCode(this) == null){
            return;
        }
        if (Utils.getCountryCode(this).isEmpty()){
            return;
        }
        progressBarLoading.setVisibility(View.VISIBLE);
        Country = Utils.getCountryCode(this);
        // For example, with publisher id 123 and country "US" this gives
        // "...?affiliateid=123&country=US&device=android&ctype=1".
        offerUrlTwo = Config.offerOgAdsApi +"affiliateid="+ Config.jsonData.getOfferOgAdsOfferPubId() + And + "country=" + Country + And + LastTwo;
        Log.e(TAG, offerUrlTwo);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, offerUrlTwo, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    //Creating an object
                    JSONObject object = new JSONObject(response);

                    //getting the offers array from the object
                    JSONArray jsonArray = object.getJSONArray("offers");

                    //now looping through all the elements of the json array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //getting it each element of jsonArray
                        JSONObject Offers = jsonArray.getJSONObject(i);
                        int id = Offers.getInt("offerid");
                        String appName = Offers.getString("name");
                        String appIcon = Offers.getString("picture");
                        String appAction = Offers.getString("link");
                        // Read only so that a missing description or adcopy raises JSONException
                        // and ends the loop.
                        Offers.getString("description");
                        Offers.getString("adcopy");

                        mApps.add(new Apps(id ,appName, appIcon, appAction, true));
                        mAdapter.notifyDataSetChanged();


                        Log.e(TAG, "Json appName: " + appName);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                progressBarLoading.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarLoading.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Reads the "apps" array from Config.jsonDataUrl and keeps only entries whose appState is
     * true. An appCountry of "all" shows everywhere; any other value is matched by substring
     * against the device country code, so "US,GB" matches both "US" and "GB". This loader never
     * touches the spinner, and its error listener does nothing.
     */
    private void loadJSON() {
        String URL = Config.jsonDataUrl;
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    //Creating an object
                    JSONObject object = new JSONObject(response);

                    //getting the apps array from the object
                    JSONArray jsonArray = object.getJSONArray("apps");
                    Log.e(TAG, jsonArray.toString());
                    //now looping through all the elements of the json array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //getting it each element of jsonArray
                        JSONObject app = jsonArray.getJSONObject(i);
                        int id = app.getInt("id");
                        String appName = app.getString("appName");
                        String appIcon = app.getString("appIcon");
                        String appAction = app.getString("appUrl");
                        Boolean appState = app.getBoolean("appState");
                        String appCountry = app.getString("appCountry");
                        if (appState) {
                            if (appCountry.equals("all")){
                                mApps.add(new Apps(id ,appName, appIcon, appAction, true));
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // With no country code, continue skips only this country-limited
                                // entry; later entries, including "all" ones, are still processed.
                                if (Utils.getCountryCode(AppsActivity.this) == null){
                                    continue;
                                }
                                if (Utils.getCountryCode(AppsActivity.this).isEmpty()){
                                    continue;
                                }
                                if (appCountry.contains(Utils.getCountryCode(AppsActivity.this))){
                                    mApps.add(new Apps(id ,appName, appIcon, appAction, true));
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Unlike the two offer loaders, a parse error here is only logged, with no
                    // toast; entries added before the bad element stay in the list.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Uses the list passed in by the adapter rather than the field; an entry with an empty action
     * string is ignored.
     */
    @Override
    public void onItemClick(int position, ArrayList<Apps> mApps) {
        Apps app = mApps.get(position);
        String webPage = app.getAppAction();
        if (!webPage.isEmpty()) {
            openWebPage(webPage);
        }
    }

    /**
     * Strings that URLUtil.isValidUrl rejects are only logged; if no installed app handles
     * ACTION_VIEW, ActivityNotFoundException is caught and a toast is shown.
     */
    private void openWebPage(String url) {
        try {
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Log.e(TAG, " This is not a valid link");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
