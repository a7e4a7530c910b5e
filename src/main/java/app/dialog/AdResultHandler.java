/*
 * Receives the outcome of an ad load as a one-argument function. When the load succeeded, it
 * renders the ad into the exit dialog's rlExitAd container, using the context and dialog kept from
 * construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.InstallAdAdapter;

import com.sysalor.ad.AdLoad;
import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.AdResult;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdResultHandler extends Lambda<Unit> implements Function1<AdResult, Unit> {
    public final Context context;
    public final Dialog dialog;

    public AdResultHandler(Context context, Dialog dialog) {
        // The 1 passed to Lambda is the function's arity, matching the single AdResult parameter.
        super(1);
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final Unit invoke(AdResult param) {
        AdResult result = param;
        // Any result other than a success is ignored, and Unit is returned either way.
        if (result instanceof AdResult.SuccessAdResult) {
            AdContentView adContentView = (new InstallAdAdapter(this.context, 0)).getAdView();
            AdLoad adLoad = AdLoad.INSTANCE;
            View adView = adLoad.getAdView((AdResult.SuccessAdResult) result, adContentView);
            adLoad.addAdView((RelativeLayout) this.dialog.findViewById(R.id.rlExitAd), adView);
        }

        return Unit.INSTANCE;
    }
}
