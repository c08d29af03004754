/*
 * Robolectric tests of the tips list and its details screen. They check that a free tip opens with
 * an interstitial and that a locked tip unlocks through a rewarded ad and stays unlocked when the
 * list loads again. They also check that a saved unlock past the end of the list does not block
 * the others, and that the details screen shows the tip and passes through an interstitial on
 * back.
 */
package com.melvenia.injectorguideort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.injectorguideort.activity.DetailsActivity;
import com.melvenia.injectorguideort.activity.TipsActivity;
import com.melvenia.injectorguideort.utils.Utils;

import java.util.List;

import org.junit.Test;

public class TipsTest extends AppTest {

    /**
     * Waits for all 4 rows, because the tests reach rows 0 to 3 by child index.
     */
    private RecyclerView tips() throws Exception {
        RecyclerView list = open(TipsActivity.class).findViewById(R.id.recycler_tips);
        waitFor(() -> list.getChildCount() == 4);
        return list;
    }

    private static int lock(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.layout_lock).getVisibility();
    }

    @Test
    public void rewardUnlocksALockedTipForLaterLoads() throws Exception {
        loadConfig();
        RecyclerView list = tips();
        // Row 0 is free: the click starts DetailsActivity and then an AdActivity for the
        // interstitial.
        list.getChildAt(0).performClick();
        List<Intent> started = started();
        assertEquals("DetailsActivity", screen(started.get(0)));
        assertEquals("AdActivity", screen(started.get(1)));

        assertEquals(View.VISIBLE, lock(list, 2));
        list.getChildAt(2).performClick();
        // Row 2 is locked, so its click shows the unlock dialog. The unlock plays a rewarded ad,
        // and the reward hides the lock.
        Button unlock = dialog().findViewById(R.id.btn_unlock);
        assertTrue(unlock.isEnabled());
        unlock.performClick();
        waitFor(() -> lock(list, 2) == View.GONE);
        assertEquals("AdActivity", screen(started().get(0)));

        // A fresh list shows row 2 still unlocked and row 3 still locked, so the unlock was saved
        // rather than kept only in the shown rows.
        RecyclerView again = tips();
        assertEquals(View.GONE, lock(again, 2));
        assertEquals(View.VISIBLE, lock(again, 3));
    }

    @Test
    public void unlocksPastTheEndOfAShorterListAreSkipped() throws Exception {
        loadConfig();
        // A 4-row list has no row 7; saving 7 first must not stop the later 3 from unlocking row
        // 3.
        Utils.saveArray(app, "7");
        Utils.saveArray(app, "3");
        assertEquals(View.GONE, lock(tips(), 3));
    }

    @Test
    public void detailsShowTheTipAndBackGoesThroughTheInterstitial() throws Exception {
        loadConfig();
        tips().getChildAt(1).performClick();
        DetailsActivity details = open(DetailsActivity.class, started().get(0));
        assertEquals("Choosing a skin", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Preview a skin before you apply it, and keep a copy of the original files.",
                ((TextView) details.findViewById(R.id.text_article)).getText().toString().trim());
        ImageView image = details.findViewById(R.id.image_tips);
        waitFor(() -> centre(image.getDrawable()) == 0xFF8E24AA);

        // Back finishes the details screen and shows an interstitial.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertEquals("AdActivity", screen(started().get(0)));
    }
}
