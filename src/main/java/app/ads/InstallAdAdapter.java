/*
 * Picks the install-ad layout from a numeric ad type and hands it to the base adapter.
 */
package app.ads;

import android.content.Context;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import kotlin.jvm.internal.Intrinsics;

public final class InstallAdAdapter extends BaseInstallAdAdapter {
    public InstallAdAdapter(Context context, int adType) {
        super(context, layoutFor(context, adType));
    }

    private static int layoutFor(Context context, int adType) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Types 1, 2 and 3 choose the home, instructions and studio layouts. Any other value,
        // including 0, uses the exit layout.
        return adType == 1 ? R.layout.item_admob_install_home
                : adType == 2 ? R.layout.item_admob_install_instructions
                        : adType == 3 ? R.layout.item_admob_install_mystudio : R.layout.item_admob_install_exit;
    }
}
