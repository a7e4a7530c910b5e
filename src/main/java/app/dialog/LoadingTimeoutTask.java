/*
 * Runnable posted by DialogHelper.showLoadingDialog. If the loading dialog is still showing when
 * it runs, it closes the dialog and reports the timeout in a long toast.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

public final class LoadingTimeoutTask implements Runnable {
    public final int mode;
    public final Dialog dialog;
    public final Context context;

    public LoadingTimeoutTask(Dialog dialog, Context context, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            // The toast uses the application context rather than the dialog's Activity.
            Toast.makeText(context != null ? context.getApplicationContext() : null,
                    R.string.str_loading_timeout, Toast.LENGTH_LONG).show();
        }
    }
}
