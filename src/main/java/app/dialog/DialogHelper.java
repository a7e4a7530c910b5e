/*
 * Static helpers for the app's dialogs: a guarded dismiss, a rating prompt throttled through
 * shared preferences, and a loading dialog that closes itself after a timeout. The rating prompt
 * wires one StarRatingClickListener to its five stars. The loading dialog posts a
 * LoadingTimeoutTask through a Handler, which needs the calling thread's Looper.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.SpHelper;

import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class DialogHelper {
    public interface Callback {
        void execute();
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing and the dialog is
     * showing. A null context or dialog is a no-op, and any exception from dismiss is swallowed.
     */
    public static final void dismissSafely(Context context, Dialog dialog) {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (final Exception e) {
                Exception error2 = e;
                String exceptionInfo2 = error2.toString();
                // When MediaUtils.debug is set, this only reads the current thread name; nothing
                // is logged or rethrown.
                if (MediaUtils.debug && exceptionInfo2 != null) {
                    Thread.currentThread().getName();
                }
            }
        }
    }

    /**
     * With checkShown false the dialog is always shown. With it true, the prompt is skipped once
     * the user has rated, and is otherwise counted per calendar day.
     */
    public static final void showRateDialog(Context context, boolean checkShown) {
        if (context == null) return;
        if (checkShown) {
            if (context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getBoolean("shared_pref_rate_us_already", false)) {
                return;
            }
            // The last prompt day is stored as a yyyyMMdd string, so comparing the strings
            // compares calendar days.
            String dateString = SpHelper.getString(context, "shared_pref_rate_us_dialog_time");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String nowTime = sdf.format(new Date());
            if (!Intrinsics.areEqual(nowTime, dateString)) {
                Intrinsics.checkNotNullExpressionValue(nowTime, "nowTime");
                // A new day resets the counter to 1 and falls through to show the dialog, so the
                // first call of each day shows it.
                SpHelper.putString(context, "shared_pref_rate_us_dialog_time", nowTime);
                SpHelper.putInt(context, "shared_pref_rate_us_dialog_times", 1);
            } else {
                int showTimes = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getInt("shared_pref_rate_us_dialog_times", 0) + 1;
                SpHelper.putInt(context, "shared_pref_rate_us_dialog_times", showTimes);

                // Example: calls two to four on one day give counts 2 to 4 and return. The fifth
                // gives 5 and shows the dialog, and the tenth shows it again.
                if ((showTimes % 5 != 0)) {
                    // Only show the rate dialog every 5th time on the same day
                    return;
                }
            }
        }

        CustomDialog dialog = new CustomDialog(context, R.layout.dialog_evaluate);
        StarRatingClickListener listener = new StarRatingClickListener(dialog, context);
        ((ImageView) dialog.findViewById(R.id.ivStar01)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(R.id.ivStar02)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(R.id.ivStar03)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(R.id.ivStar04)).setOnClickListener(listener);
        ((ImageView) dialog.findViewById(R.id.ivStar05)).setOnClickListener(listener);
        dialog.show();
    }

    /** @noinspection Duplicates*/
    public static final Dialog showLoadingDialog(Context context, String content, Dialog dialog) {
        String message = content;
        // Returns null without showing anything when the context or text is null or blank.
        if (context == null || message == null || StringsKt.isBlank(message)) {
            return null;
        }

        // A passed-in dialog is shown again with its current text; content is not applied to it,
        // and its timeout task gets mode 1.
        if (dialog != null) {
            dialog.show();
            // Each call posts a fresh 25-second timeout. The task acts only if the dialog is still
            // showing by then.
            new Handler().postDelayed(new LoadingTimeoutTask(dialog, context, 1), 25000);
            return dialog;
        }

        Dialog newDialog = new Dialog(context, R.style.loading_dialog_style);
        newDialog.setContentView(R.layout.dialog_loading);
        TextView tv_loading_des = (TextView) newDialog.findViewById(R.id.tv_loading_des);
        tv_loading_des.setText(message);

        newDialog.setCancelable(false);
        newDialog.show();
        new Handler().postDelayed(new LoadingTimeoutTask(newDialog, context, 0), 25000);
        return newDialog;
    }
}
