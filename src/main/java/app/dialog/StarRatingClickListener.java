/*
 * Handles taps in the rating dialog. In mode 0, a tapped star lights itself and every star before
 * it, and the dialog closes 200 ms later through DismissDialogTask. The fifth star also saves the
 * rated flag that stops DialogHelper.showRateDialog from prompting, and it opens the app's store
 * page. Any other mode only closes the dialog under the same guards as DialogHelper.dismissSafely.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.app.VideoDownApplication;

/** @noinspection ALL*/
public final class StarRatingClickListener implements View.OnClickListener {
    /**
     * A value of 0 selects star handling; any other value makes every click a plain dismiss.
     */
    public final int mode;
    public final Context context;
    public final CustomDialog dialog;

    public StarRatingClickListener(Context context, CustomDialog dialog, int mode) {
        this.mode = mode;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (mode != 0) {
            // Every other mode only closes the dialog
            Dialog dialog = this.dialog;
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    String exceptionInfo = e.toString();
                    if (MediaUtils.debug && exceptionInfo != null) {
                        Thread.currentThread().getName();
                    }
                }
            }
            return;
        }

        final View view = v;
        int id = view.getId();
        // Stars are told apart by view id; in mode 0, a click from any other view does nothing.
        switch (id) {
            case R.id.ivStar01:
                ((ImageView) dialog.findViewById(R.id.ivStar01)).setImageLevel(1);
                // The 200 ms delay leaves the lit stars visible before the dialog closes. The mode
                // given to DismissDialogTask is the star index minus one.
                view.postDelayed(new DismissDialogTask(dialog, 0), 200);
                break;
            case R.id.ivStar02:
                ((ImageView) dialog.findViewById(R.id.ivStar01)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar02)).setImageLevel(1);
                view.postDelayed(new DismissDialogTask(dialog, 1), 200);
                break;
            case R.id.ivStar03:
                ((ImageView) dialog.findViewById(R.id.ivStar01)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar02)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar03)).setImageLevel(1);
                view.postDelayed(new DismissDialogTask(dialog, 2), 200);
                break;
            case R.id.ivStar04:
                ((ImageView) dialog.findViewById(R.id.ivStar01)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar02)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar03)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar04)).setImageLevel(1);
                view.postDelayed(new DismissDialogTask(dialog, 3), 200);
                break;
            case R.id.ivStar05:
                ((ImageView) dialog.findViewById(R.id.ivStar01)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar02)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar03)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar04)).setImageLevel(1);
                ((ImageView) dialog.findViewById(R.id.ivStar05)).setImageLevel(1);
                view.postDelayed(new DismissDialogTask(dialog, 4), 200);

                // With checkShown set, showRateDialog returns early once this flag is true.
                if (context != null) {
                    context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                            .edit().putBoolean("shared_pref_rate_us_already", true).apply();
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Looks up the store's package to detect it; NameNotFoundException leaves
                // hasPlayStore false.
                boolean hasPlayStore = false;
                try {
                    VideoDownApplication.instanceLock.getInstance().getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
                    hasPlayStore = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Play Store is not installed
                }
                // With the store installed, the intent targets its browser activity with the web
                // page URI; otherwise it carries the market scheme URI for any handler.
                if (hasPlayStore) {
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tiktok.videodownload.videodownloaderfortiktok"));
                } else {
                    intent.setData(Uri.parse("market://details?id=com.tiktok.videodownload.videodownloaderfortiktok"));
                }
                // If no activity resolves the intent, its data is switched to the web page URI.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tiktok.videodownload.videodownloaderfortiktok"));
                }
                try {
                    // If starting fails, a fresh market-scheme intent without a class is tried,
                    // but only when some activity resolves it; otherwise the click ends silently.
                    context.startActivity(intent);
                } catch (Throwable e) {
                    Intent intent1 = new Intent();
                    intent1.setData(Uri.parse("market://details?id=com.tiktok.videodownload.videodownloaderfortiktok"));
                    if (intent1.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent1);
                    }
                }
                break;
        }
    }

    /**
     * Two-argument form used by DialogHelper.showRateDialog; it always selects mode 0.
     */
    public StarRatingClickListener(CustomDialog dialog, Context context) {
        this.mode = 0;
        this.dialog = dialog;
        this.context = context;
    }
}
