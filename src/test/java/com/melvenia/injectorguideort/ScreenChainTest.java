/*
 * Robolectric tests that drive the app's screens through the AppTest helpers: the update prompt on
 * a start with intent_splash set, the chain of start screens with an interstitial opened over each
 * next screen, the fallbacks with no interstitial unit id or with ads off, the toolbar end button,
 * the privacy page, and the ad frames of the details screen. Each test loads or edits the config,
 * opens a screen, clicks views, and checks the intents that started() reports and the views shown.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melvenia.injectorguideort.activity.DetailsActivity;
import com.melvenia.injectorguideort.activity.MainActivity;
import com.melvenia.injectorguideort.activity.PrivacyActivity;
import com.melvenia.injectorguideort.activity.SelectLanguageActivity;
import com.melvenia.injectorguideort.activity.StartActivity;
import com.melvenia.injectorguideort.activity.ThreeActivity;
import com.melvenia.injectorguideort.activity.TipsActivity;
import com.melvenia.injectorguideort.activity.TwoActivity;
import com.melvenia.injectorguideort.activity.WebViewActivity;
import com.melvenia.injectorguideort.utils.PrivacyPolicy;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreenChainTest extends AppTest {

    /**
     * Loads the config before StartActivity opens, with intent_splash set to true, and returns the
     * dialog that the AppTest helper finds afterwards.
     */
    private Dialog updatePrompt() throws Exception {
        loadConfig();
        open(StartActivity.class, new Intent(app, StartActivity.class).putExtra("intent_splash", true));
        return dialog();
    }

    @Test
    public void updatePromptOpensTheUpdateAndCanBeClosed() throws Exception {
        Dialog prompt = updatePrompt();
        assertEquals("New version", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        assertEquals("A new version of the guide is out, with more tips.", ((TextView) prompt.findViewById(R.id.msg)).getText().toString());
        // The update button starts an intent whose data is the store page for the app's own
        // package id.
        prompt.findViewById(R.id.btn_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.melvenia.injectorguideort", started().get(0).getDataString());
        // With the loaded config as it is, the prompt can be cancelled and its close button
        // dismisses it.
        assertTrue(shadowOf(prompt).isCancelable());
        prompt.findViewById(R.id.clear_dialog).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void updatePromptWithoutCloseStaysUp() throws Exception {
        // Setting enable_update_closed to false in the update section makes the prompt not
        // cancellable and hides its close button.
        config(c -> c.getJSONObject("update").put("enable_update_closed", false));
        Dialog prompt = updatePrompt();
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(View.GONE, prompt.findViewById(R.id.clear_dialog).getVisibility());
    }

    @Test
    public void screenChainShowsTheLoadedInterstitialOverEachNextScreen() throws Exception {
        loadConfig();
        Activity screen = open(StartActivity.class);
        // The two arrays are paired by index: button i sits on the current screen and leads to
        // next[i]; for example, btn_start on StartActivity leads to TwoActivity.
        int[] buttons = {R.id.btn_start, R.id.btn_next, R.id.btn_select_language, R.id.btn_english};
        Class<?>[] next = {TwoActivity.class, ThreeActivity.class, SelectLanguageActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            List<Intent> started = started();
            // Each click reports two intents: the first names the next screen and the second the
            // AdActivity that the loaded interstitial opens.
            assertEquals(next[i].getSimpleName(), screen(started.get(0)));
            assertEquals("AdActivity", screen(started.get(1)));
            // The next screen is opened from the reported intent, so that the following button is
            // looked up on it.
            screen = open(next[i].asSubclass(Activity.class), started.get(0));
        }
    }

    @Test
    public void withoutInterstitialAdsManagerWaitsThenGoesOn() throws Exception {
        // With an empty interstitial unit id, the ad load fails, so the app shows a "Loading..."
        // progress dialog, then starts only TwoActivity and dismisses the dialog.
        config(c -> c.getJSONObject("admob").put("admob_interstitial_id", ""));
        loadConfig();
        open(StartActivity.class).findViewById(R.id.btn_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("Loading...", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(List.of("TwoActivity"), started().stream().map(AppTest::screen).toList());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withAdsOffScreensOpenAtOnce() throws Exception {
        // With mode_ads false, TwoActivity starts on the click with no ad intent, and the banner
        // frame stays empty.
        config(c -> c.put("mode_ads", false));
        loadConfig();
        StartActivity start = open(StartActivity.class);
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(List.of("TwoActivity"), started().stream().map(AppTest::screen).toList());
        assertEquals(0, ((FrameLayout) start.findViewById(R.id.layoutAd)).getChildCount());
    }

    @Test
    public void toolbarButtonShowsItsIconAndOpensItsUrl() throws Exception {
        loadConfig();
        ImageView end = open(ThreeActivity.class).findViewById(R.id.btn_end);
        // The click waits until centre() of the loaded icon gives the expected colour, so the icon
        // from the config has arrived first.
        waitFor(() -> centre(end.getDrawable()) == 0xFF43A047);
        end.performClick();
        assertEquals("https://config-host.example/app1/play.html", started().get(0).getDataString());
    }

    @Test
    public void toolbarButtonWithoutConfigOpensNothing() {
        // None of these screens gets loadConfig, so a click on btn_end on each of them must start
        // nothing.
        for (Class<? extends Activity> type : List.of(StartActivity.class, TwoActivity.class, ThreeActivity.class,
                SelectLanguageActivity.class, PrivacyActivity.class, TipsActivity.class, DetailsActivity.class,
                WebViewActivity.class)) {
            open(type).findViewById(R.id.btn_end).performClick();
        }
        assertTrue(started().isEmpty());
    }

    @Test
    public void twoOpensThePrivacyPolicy() throws Exception {
        open(TwoActivity.class).findViewById(R.id.btn_privacy).performClick();
        PrivacyActivity privacy = open(PrivacyActivity.class, started().get(0));
        // Both sides go through Html.fromHtml in legacy mode and are compared as plain strings.
        assertEquals(Html.fromHtml(PrivacyPolicy.getPrivacy(), Html.FROM_HTML_MODE_LEGACY).toString(),
                ((TextView) privacy.findViewById(R.id.msg_privacy_policy)).getText().toString());
    }

    @Test
    public void adsFillTheirFramesAndFollowTheScreen() throws Exception {
        loadConfig();
        // setup() takes DetailsActivity through create, start and resume. The native frame is then
        // awaited, because the ad arrives through a posted callback.
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class).setup();
        waitFor(() -> ((FrameLayout) details.get().findViewById(R.id.layoutAdNative)).getChildAt(0) instanceof NativeAdView);
        AdView banner = (AdView) ((FrameLayout) details.get().findViewById(R.id.layoutAd)).getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The banner loses its "Ad" child only if the screen's teardown calls destroy on it.
        details.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }
}
