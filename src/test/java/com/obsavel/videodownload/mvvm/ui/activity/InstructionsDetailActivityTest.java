/*
 * Builds the how-to guide and clicks its views. One Next click moves the pager from page 0 to its
 * last page, hiding Next and showing OK; OK or the back button then finishes the activity.
 */
package com.obsavel.videodownload.mvvm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The how-to guide: next walks the pages, the last page shows OK, which closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsDetailActivityTest {

    @Test
    public void nextWalksToLastPageWhoseOkCloses() {
        InstructionsDetailActivity guide = Robolectric.buildActivity(InstructionsDetailActivity.class).setup().get();
        ViewPager2 pages = guide.findViewById(R.id.vpBrowserHow);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btnBrowserHowNext).getVisibility());

        guide.findViewById(R.id.btnBrowserHowNext).performClick();
        // Runs the posted page change and visibility updates before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Compared with getItemCount() - 1, so the check holds whatever the number of pages.
        assertEquals(pages.getAdapter().getItemCount() - 1, pages.getCurrentItem());
        assertEquals(View.GONE, guide.findViewById(R.id.btnBrowserHowNext).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tvBrowserHowOk).getVisibility());
        // Checked before OK is clicked, so the isFinishing check that follows proves the OK click
        // finished the guide.
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.tvBrowserHowOk).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backButtonCloses() {
        InstructionsDetailActivity guide = Robolectric.buildActivity(InstructionsDetailActivity.class).setup().get();
        guide.findViewById(R.id.ibInstructionsBack).performClick();
        assertTrue(guide.isFinishing());
    }
}
