/*
 * Four-second countdown for the exit-ad dialog. Each one-second tick writes the remaining seconds
 * into the OK button label. When it finishes, it dismisses the dialog and, if the Activity is
 * still alive, may queue a rewarded-video check for idle time. Both callbacks share the context
 * and dialog, which must stay valid until the timer ends.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import app.media.MediaUtils;

import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.IdleTaskExecutor;
import com.obsavel.maincomponent.widget.RobotoRegularTextView;

import app.ads.AdConstants;
import app.ads.RewardedVideoCheck;

import tv.danmaku.ijk.media.player.R;

/** @noinspection ALL*/
public final class ExitAdCountdownTimer extends CountDownTimer {
    public final Context context;
    public final CustomDialog dialog;

    @Override
    public final void onFinish() {
        Context context = this.context;
        Dialog dialog = this.dialog;
        // Same guards as DialogHelper.dismissSafely: only a live Activity's showing dialog is
        // dismissed, and exceptions are swallowed.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                String exceptionInfo2 = ex.toString();
                if (MediaUtils.debug && exceptionInfo2 != null) {
                    Thread.currentThread().getName();
                }
            }
        }

        Activity activity;
        Context context2 = this.context;
        if (!(context2 instanceof Activity)) {
            activity = null;
        } else {
            activity = (Activity) context2;
        }

        if (activity != null && !((Activity) context2).isFinishing() && activity != null && !((Activity) context2).isFinishing()) {
            AdConstants.Defaults defaults = AdConstants.defaults;
            AdConstants.Defaults defaults2 = AdConstants.defaults;
            // The check is queued only when the ad manager reports get_count_rewardedvideo as
            // configured.
            if (!AdManager.Companion.getInstance().isConfigured("get_count_rewardedvideo")) {
                return;
            }

            IdleTaskExecutor.INSTANCE.executeWhenIdle(new RewardedVideoCheck());
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 2500 ms left gives 2 and a label of the OK text
        // followed by " (2s)".
        long remaining = millisUntilFinished / 1000L;
        Context context = this.context;
        // The label text comes from a different R class than the button id looked up below.
        CharSequence btnTitle = TextUtils.concat(context.getResources().getString(R.string.str_ok), " (", String.valueOf(remaining), "s)");
        ((RobotoRegularTextView) this.dialog.findViewById(com.tiktok.videodownload.videodownloaderfortiktok.R.id.tvGuideRewardInterOk)).setText(btnTitle);
    }

    public ExitAdCountdownTimer(Context context, CustomDialog dialog) {
        super(4000L, 1000L);
        this.context = context;
        this.dialog = dialog;
    }
}
