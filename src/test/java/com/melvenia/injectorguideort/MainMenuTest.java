/*
 * Checks MainActivity's menu against the served config: where each button leads, which buttons the
 * config hides, and how WebViewActivity loads its "url" extra. Menu tests load the config through
 * the splash screen before opening MainActivity.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melvenia.injectorguideort.activity.MainActivity;
import com.melvenia.injectorguideort.activity.WebViewActivity;

import org.junit.Test;

public class MainMenuTest extends AppTest {

    @Test
    public void mainMenuOpensEachTarget() throws Exception {
        // Ads are turned off for this test, so each tap's intent can be read right after the
        // click.
        config(c -> c.put("mode_ads", false));
        loadConfig();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btn_play).performClick();
        // Button 1 opens its URL as ACTION_VIEW data. Buttons 2 and 3 pass theirs to
        // WebViewActivity as the "url" extra instead.
        assertEquals("https://config-host.example/app1/play.html", started().get(0).getDataString());
        main.findViewById(R.id.btn_play_trending_games).performClick();
        Intent games = started().get(0);
        assertEquals("WebViewActivity", screen(games));
        assertEquals("https://config-host.example/app1/games.html", games.getStringExtra("url"));
        main.findViewById(R.id.btn_live_tv).performClick();
        assertEquals("https://config-host.example/app1/tv.html", started().get(0).getStringExtra("url"));
        main.findViewById(R.id.btn_tips).performClick();
        assertEquals("TipsActivity", screen(started().get(0)));
    }

    @Test
    public void buttonsAreHiddenAsTheConfigSays() throws Exception {
        config(c -> {
            // Turning button1 to button3 off hides their three menu buttons. Tips is not switched
            // and stays visible.
            c.getJSONObject("buttons").getJSONObject("button1").put("button_state", false);
            c.getJSONObject("buttons").getJSONObject("button2").put("button_state", false);
            c.getJSONObject("buttons").getJSONObject("button3").put("button_state", false);
        });
        loadConfig();
        MainActivity main = open(MainActivity.class);
        for (int id : new int[] {R.id.btn_play, R.id.btn_play_trending_games, R.id.btn_live_tv}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tips).getVisibility());
    }

    @Test
    public void webPageLoadsTheUrlExtraAndBackCloses() throws Exception {
        String url = "https://config-host.example/app1/games.html";
        // Opened without loadConfig, so Config.jsonData is null and the toolbar runs its no-config
        // branch.
        WebViewActivity page = open(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.web_view);
        // The shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
