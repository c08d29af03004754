/*
 * Drives AppsActivity's grid of offers, which merges several sources from the served data. The
 * tests check which offers appear for a given country, what a tap opens and where skip leads.
 * offers() is the shared entry point. It loads the config, opens the wall, waits for a minimum
 * number of cells and then a little longer, and returns the cells keyed by the name each shows.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.injectorguideort.activity.AppsActivity;

import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OfferWallTest extends AppTest {
    private AppsActivity wall;

    /** The offers shown once the given number have arrived and the network has had time for more. */
    private Map<String, View> offers(int count) throws Exception {
        loadConfig();
        wall = open(AppsActivity.class);
        RecyclerView grid = wall.findViewById(R.id.recycler_apps);
        waitFor(() -> grid.getChildCount() >= count);
        // The extra wait lets late answers land too, so a test fails when more offers arrive than
        // expected, not only fewer.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // TreeMap orders the cells by name. Two cells with the same name would keep only the later
        // one.
        Map<String, View> offers = new TreeMap<>();
        // getChildCount counts only the cells currently laid out, not every item in the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            offers.put(((TextView) cell.findViewById(R.id.app_name)).getText().toString(), cell);
        }
        return offers;
    }

    @Test
    public void offerWallListsEverySourceOpensOffersAndSkips() throws Exception {
        // Lowercase, as the system reports it, and Utils.getCountryCode upper-cases it. With "us"
        // five offers show, and with no country three, so two depend on the country.
        country("us");
        Map<String, View> offers = offers(5);
        assertEquals(Set.of("Daily Quiz", "Emote Guide", "Puzzle Quest Trial", "Skin Tools Guide", "Word Builder"), offers.keySet());
        TextView name = offers.get("Skin Tools Guide").findViewById(R.id.app_name);
        // The name must be set to marquee scrolling, as ScrollTextView.startScroll does.
        assertEquals(TextUtils.TruncateAt.MARQUEE, name.getEllipsize());
        ImageView icon = offers.get("Skin Tools Guide").findViewById(R.id.app_icon);
        // The icon loads asynchronously. Waiting for this exact ARGB value at its centre tells the
        // served image apart from the placeholder.
        waitFor(() -> centre(icon.getDrawable()) == 0xFF1E88E5);

        offers.get("Word Builder").performClick();
        Intent view = started().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://mobverify.com/cl/i/9077/801", view.getDataString());

        wall.findViewById(R.id.btn_skip).performClick();
        Intent skip = started().get(0);
        assertEquals("StartActivity", screen(skip));
        assertTrue(skip.getBooleanExtra("intent_splash", false));
    }

    @Test
    public void withoutCountryOnlyOffersForAllShow() throws Exception {
        assertEquals(Set.of("Daily Quiz", "Puzzle Quest Trial", "Skin Tools Guide"), offers(3).keySet());
    }

    @Test
    public void cpaErrorAnswerShowsTheParseErrorToast() throws Exception {
        // With a wrong API key the test expects a toast starting "Json parsing error". offers(1)
        // still needs one cell, which must come from another source.
        config(c -> c.getJSONObject("cpabuild").put("cpabuild_offer_api_key", "wrong"));
        offers(1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
    }

    @Test
    public void invalidOfferUrlOpensNothing() throws Exception {
        // Puts unparsable text in the first entry's appUrl. That entry's cell, Skin Tools Guide,
        // then starts nothing when tapped.
        edit(APPS, json -> json.getJSONArray("apps").getJSONObject(0).put("appUrl", "not a link"));
        offers(3).get("Skin Tools Guide").performClick();
        assertTrue(started().isEmpty());
    }
}
