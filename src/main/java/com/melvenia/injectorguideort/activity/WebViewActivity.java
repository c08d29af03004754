/*
 * Opens a WebView on the URL passed in the "url" extra and gives it the same toolbar as the other
 * screens. The back button finishes the activity, and the end button is set from button 1 of
 * Config.jsonData. With no extras nothing is loaded and the page stays blank.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the page given in the "url" extra by MainActivity's buttons 2 and 3, keeping the links it
 * follows inside its WebView.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.web_view);

        setToolbar();

        // The game and TV pages need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // getExtras is null when the intent carries no extras. If there are extras but no "url"
        // key, getString returns null and loadUrl receives that null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            webView.loadUrl(b.getString("url"));
        }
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

        // Same icon rules as the other toolbars. Text with http(s) is loaded by Picasso, other
        // non-empty text is parsed as a drawable resource id, and empty text keeps the layout
        // image. A null config, as when this screen is opened before the splash loads it, skips
        // all of this.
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
                // Checked at tap time, so a config loaded after onCreate still applies. An empty
                // button 1 URL leaves the tap without effect.
                if(Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()){
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Finishing returns to whichever screen started this one. The WebView's own page history is
     * not walked back first.
     */
    private void back(){ finish(); }
}
