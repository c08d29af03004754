/*
 * Shows the privacy policy, rendered from the HTML string returned by PrivacyPolicy.getPrivacy(),
 * below a toolbar. The toolbar's back icon closes the screen, and its end icon takes button 1's
 * icon and URL from Config.jsonData when those are set.
 */
package com.melvenia.injectorguideort.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenia.injectorguideort.Config;
import com.melvenia.injectorguideort.R;
import com.melvenia.injectorguideort.utils.PrivacyPolicy;
import com.squareup.picasso.Picasso;

public class PrivacyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyActivity";

    TextView tvDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        tvDocument = findViewById(R.id.msg_privacy_policy);

        setToolbar();

        // From API 24 (N) onward, Html.fromHtml takes a flags argument. FROM_HTML_MODE_LEGACY
        // separates block elements with blank lines, the same way the one-argument form does on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDocument.setText(Html.fromHtml(PrivacyPolicy.getPrivacy(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvDocument.setText(Html.fromHtml(PrivacyPolicy.getPrivacy()));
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

        // The end icon is either loaded from an http or https URL through Picasso or parsed as a
        // decimal drawable resource id. It is left unchanged when the config is missing, button 1
        // is off, or the icon string is empty.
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
                // Otherwise the URL goes to any app that handles ACTION_VIEW.
                if(Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()){
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    private void back(){ finish(); }
}
