/*
 * Opens the store details page for a fixed package, using the most direct intent the device can
 * handle. It first checks whether the store app package is installed. If it is, the intent targets
 * that app's browser activity with an https page link; otherwise it uses a market: link. If
 * nothing resolves the intent, the data falls back to the https link. If starting the activity
 * still throws, one last market: intent is tried, and only when something can handle it.
 */
package app.download.click;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obsavel.maincomponent.app.VideoDownApplication;

import kotlin.jvm.internal.Intrinsics;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;

public final class MarketLauncher {
    public final DownloadRecordFragment fragment;

    public MarketLauncher(DownloadRecordFragment fragment) {
        this.fragment = fragment;
    }

    public final void openStorePage() {
        Context context = fragment.getContext();
        // Throws when the fragment has no context, for example after it is detached.
        Intrinsics.checkNotNull(context);

        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);

        boolean marketInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only signal used to choose the link.
            VideoDownApplication.instanceLock.getInstance().getPackageManager()
                    .getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            marketInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            marketInstalled = false;
        }

        if (marketInstalled) {
            myIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obsavel.videocompress"));
        } else {
            myIntent.setData(Uri.parse("market://details?id=com.obsavel.videocompress"));
        }

        if (myIntent.resolveActivity(context.getPackageManager()) == null) {
            myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obsavel.videocompress"));
        }

        try {
            context.startActivity(myIntent);
        } catch (Throwable th) {
            Intent fallbackIntent = new Intent();
            fallbackIntent.setData(Uri.parse("market://details?id=com.obsavel.videocompress"));
            if (fallbackIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(fallbackIntent);
            }
        }
    }
}
