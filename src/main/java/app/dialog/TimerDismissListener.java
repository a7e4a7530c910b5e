/*
 * Closes a countdown dialog on click and stops its timer, and mode 0 also schedules a
 * rewarded-video check afterwards. Both branches dismiss only when the context is a non-finishing
 * Activity and the dialog is showing, swallow dismiss exceptions, and cancel the timer whether or
 * not dismissal happened.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import app.ads.AdConstants;
import app.ads.RewardedVideoCheck;
import app.media.MediaUtils;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.IdleTaskExecutor;

public final class TimerDismissListener implements View.OnClickListener {
    /**
     * 0 selects the branch that adds the rewarded-video check, and any other value only dismisses
     * and cancels.
     */
    public final int mode;
    public final Context context;
    public final CustomDialog dialog;
    public final ExitAdCountdownTimer timer;

    /**
     * Stores the dialog and timer that a click will close and stop, while mode picks the branch in
     * onClick.
     */
    public TimerDismissListener(Context context, CustomDialog dialog, ExitAdCountdownTimer timer, int mode) {
        this.mode = mode;
        this.context = context;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                Dialog dialog = this.dialog;
                CountDownTimer timer = this.timer;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(timer, "$timer");
                if (context instanceof Activity && !((Activity) context).isFinishing() && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        String exc = e.toString();
                        if (MediaUtils.debug && exc != null) {
                            Thread.currentThread().getName();
                        }
                    }
                }
                // The timer is cancelled on every path through this branch, even when the dialog
                // could not be dismissed, so no further ticks arrive after the click.
                timer.cancel();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            AdConstants.Defaults defaults = AdConstants.defaults;
                            AdConstants.Defaults defaults2 = AdConstants.defaults;
                            // The check is queued on IdleTaskExecutor instead of being run here,
                            // and only when the ad manager reports the "get_count_rewardedvideo"
                            // key as configured and the Activity is not finishing.
                            if (AdManager.Companion.getInstance().isConfigured("get_count_rewardedvideo")) {
                                IdleTaskExecutor.INSTANCE.executeWhenIdle(new RewardedVideoCheck());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Context context2 = this.context;
                Dialog dialog2 = this.dialog;
                CountDownTimer timer2 = this.timer;
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                Intrinsics.checkNotNullParameter(timer2, "$timer");
                if (context2 instanceof Activity && !((Activity) context2).isFinishing() && dialog2.isShowing()) {
                    try {
                        dialog2.dismiss();
                    } catch (Exception e) {
                        String exc = e.toString();
                        if (MediaUtils.debug && exc != null) {
                            Thread.currentThread().getName();
                        }
                    }
                }
                // Same cancellation as mode 0 but with no ad work, so the click ends here.
                timer2.cancel();
                return;
        }
    }
}
