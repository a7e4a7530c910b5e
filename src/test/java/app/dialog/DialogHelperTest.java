/*
 * Drives DialogHelper's rate and loading dialogs on a bare Robolectric activity and finds each
 * shown dialog through ShadowDialog.getLatestDialog. In the rate dialog, the star clicked decides
 * the outcome. Five stars start a store activity and set shared_pref_rate_us_already in
 * "video_download_info"; two stars only close the dialog after a short delay. With the daily limit
 * on, ten calls show three dialogs, and no call shows one once the flag is set. The loading dialog
 * shows its text and closes itself with a timeout toast after 25 s of looper time unless it is
 * dismissed first.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the flag that a five-star click writes; it is false when the key was never written.
     */
    private boolean rated() {
        return activity.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getBoolean("shared_pref_rate_us_already", false);
    }

    @Test
    public void fiveStarsOpenStorePage() {
        DialogHelper.showRateDialog(activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ivStar05).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith("details?id=com.tiktok.videodownload.videodownloaderfortiktok"));
        assertTrue(rated());
        // The dialog is closed by a delayed post, so looper time has to pass before it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingOnlyCloses() {
        DialogHelper.showRateDialog(activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ivStar02).performClick();
        // Right after a low-star click the dialog is still up; 200 ms of looper time closes it.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(rated());
    }

    @Test
    public void dailyLimitShowsFirstAndEveryFifthUntilRated() {
        int shown = 0;
        for (int i = 0; i < 10; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            DialogHelper.showRateDialog(activity, true);
            // showRateDialog's result is not used; a call counts as shown only when ShadowDialog's
            // latest dialog is a different object than before the call.
            if (ShadowDialog.getLatestDialog() != before) {
                shown++;
            }
        }
        assertEquals(3, shown);
        activity.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit().putBoolean("shared_pref_rate_us_already", true).apply();
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) {
            DialogHelper.showRateDialog(activity, true);
        }
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadingDialogTimesOut() {
        Dialog dialog = DialogHelper.showLoadingDialog(activity, "Parsing", null);
        assertEquals("Parsing", ((TextView) dialog.findViewById(R.id.tv_loading_des)).getText().toString());
        // 24 s of looper time keeps the dialog open and one more second closes it, so the timeout
        // falls after 24 s and by 25 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.str_loading_timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingClosedInTimeLeavesNoToast() {
        int toasts = ShadowToast.shownToastCount();
        Dialog dialog = DialogHelper.showLoadingDialog(activity, "Parsing", null);
        DialogHelper.dismissSafely(activity, dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(dialog.isShowing());
        // An unchanged toast count means dismissing early left no timeout toast behind.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
