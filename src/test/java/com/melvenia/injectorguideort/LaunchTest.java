/*
 * Covers the splash screen's paths. A working config leads to the notice dialog, while turned-off
 * versions and a missing network show the retry panel. The notice's tick box decides whether the
 * notice appears on the next launch, and turning all offer sources off decides the first screen
 * after it. AppTest gives each test a null config and the unedited data/. A test that renames a
 * served file does so in the copy made by its own earlier config call.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvenia.injectorguideort.activity.SplashActivity;
import com.melvenia.injectorguideort.standin.StandInServer;
import com.melvenia.injectorguideort.utils.PrivacyPolicy;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {

    @Test
    public void onlineLaunchLoadsTheConfigAndGoesOn() throws Exception {
        SplashActivity splash = launch();
        // Waiting for the notice dialog is what lets the config read below be non-null.
        dialog();
        assertEquals("4211", Config.jsonData.getCpaBuildOfferUserId());
        assertEquals(View.GONE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
    }

    @Test
    public void versionsTurnedOffStayBlockedWithRetryOff() throws Exception {
        // Each round writes mode_off_version into the same copy and relaunches. waitFor checks
        // that the loaded config carries that round's value, so the asserts read the right launch.
        for (String version : new String[] {"all", "1"}) {
            config(c -> c.getJSONObject("app").put("mode_off_version", version));
            SplashActivity splash = launch();
            waitFor(() -> Config.jsonData != null && Config.jsonData.getModeOffVersion().equals(version));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
            // A blocked version leaves retry disabled, unlike the offline case below.
            assertFalse(splash.findViewById(R.id.btn_try_again).isEnabled());
        }
        // Neither round may show the notice or start another screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(started().isEmpty());
    }

    @Test
    public void offlineShowsRetryThatGoesOnOnceOnline() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes Utils.getConnectionType return 0, the offline case.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        View retry = splash.findViewById(R.id.btn_try_again);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
        assertTrue(retry.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        dialog();
        assertEquals(View.GONE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
    }

    @Test
    public void failedConfigShowsRetryThatFetchesOnce() throws Exception {
        JSONObject version = new JSONObject();
        // Moves the "app" object out of the config and keeps it in version. Once the file is
        // renamed back, the fetch still cannot go on until "app" is restored.
        config(c -> version.put("app", c.remove("app")));
        File config = new File(StandInServer.data, CONFIG);
        File moved = new File(config.getPath() + ".moved");
        assertTrue(config.renameTo(moved));
        SplashActivity splash = launch();
        View retry = splash.findViewById(R.id.btn_try_again);
        waitFor(() -> splash.findViewById(R.id.layout_no_wifi).getVisibility() == View.VISIBLE);
        assertTrue(retry.isEnabled());

        assertTrue(moved.renameTo(config));
        retry.performClick();
        // Retry is disabled while its single fetch runs. It comes back enabled below because the
        // config still lacks "app".
        assertFalse(retry.isEnabled());
        waitFor(retry::isEnabled);

        // With "app" restored, the next retry reaches the notice dialog.
        config(c -> c.put("app", version.get("app")));
        retry.performClick();
        assertFalse(retry.isEnabled());
        dialog();
    }

    @Test
    public void tickedNoticeIsStoredAndSkippedNextLaunch() throws Exception {
        launch();
        Dialog notice = dialog();
        assertEquals(app.getString(R.string.text_important), ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals(Html.fromHtml(PrivacyPolicy.getImportant(), Html.FROM_HTML_MODE_LEGACY).toString(),
                ((TextView) notice.findViewById(R.id.msg)).getText().toString());
        // Ticking the box and pressing OK stores the choice, and the first screen started is the
        // offer wall.
        notice.findViewById(R.id.checkbox_show_again).performClick();
        notice.findViewById(R.id.btn_ok).performClick();
        assertEquals("AppsActivity", screen(started().get(0)));

        // The second launch goes on with no new dialog, so only the first launch's notice is
        // counted.
        launch();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void untickedNoticeShowsAgainNextLaunch() throws Exception {
        launch();
        Dialog notice = dialog();
        assertFalse(((CheckBox) notice.findViewById(R.id.checkbox_show_again)).isChecked());
        notice.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, started().size());

        launch();
        // With the box left unticked, the second launch shows a second notice.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
    }

    @Test
    public void withEveryOfferSourceOffStartActivityOpensWithIntentSplash() throws Exception {
        // With all three offer sources off, OK skips the offer wall and opens StartActivity with
        // INTENT_SPLASH set to true.
        config(c -> {
            c.getJSONObject("cpabuild").put("cpabuild_offer_state", false);
            c.getJSONObject("ogads").put("ogads_offer_state", false);
            c.getJSONObject("local_offer").put("local_offer_state", false);
        });
        launch();
        dialog().findViewById(R.id.btn_ok).performClick();
        Intent next = started().get(0);
        assertEquals("StartActivity", screen(next));
        assertTrue(next.getBooleanExtra(SplashActivity.INTENT_SPLASH, false));
    }
}
