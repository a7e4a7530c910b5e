/*
 * Kotlin-style one-argument function that receives an ad load result for one download-list row.
 * Only a SuccessAdResult is acted on: it builds an ad view through an InstallAdAdapter made with
 * the row's context and adds it to the row's ad container. Any other result is ignored, and Unit
 * is returned in both cases.
 */
package app.ui.download;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.InstallAdAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.sysalor.ad.AdLoad;
import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.AdResult;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import tv.danmaku.ijk.media.player.adapter.MyViewHolder;

public final class AdResultHandler extends Lambda<Unit> implements Function1<AdResult, Unit> {
    public final MyViewHolder holder;

    @Override
    public final Unit invoke(AdResult object) {
        AdResult it = (AdResult) object;
        if (it instanceof AdResult.SuccessAdResult) {
            Context context = this.holder.itemView.getContext();
            InstallAdAdapter myAdAdapter = new InstallAdAdapter(context, 3);
            AdContentView adContentListener = myAdAdapter.getAdView();
            AdLoad adLoad = AdLoad.INSTANCE;
            View adView = adLoad.getAdView((AdResult.SuccessAdResult) it, adContentListener);
            // The view with id rlItemDownloadRecordAds must be a RelativeLayout, or this cast
            // throws.
            adLoad.addAdView((RelativeLayout) this.holder.itemView.findViewById(R.id.rlItemDownloadRecordAds), adView);
        }
        return Unit.INSTANCE;
    }

    public AdResultHandler(MyViewHolder holder) {
        // Kotlin's Lambda takes the function's arity, here one argument.
        super(1);
        this.holder = holder;
    }
}
