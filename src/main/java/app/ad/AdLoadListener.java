package app.ad;

import android.view.View;
import android.view.ViewGroup;

import app.ads.InstallAdAdapter;

import com.sysalor.ad.AdLoad;
import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.AdResult;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Result of the language screen's native ad: a loaded ad is kept in nativeAd, so onDestroy frees it,
 * and shown in rlLanguageAd. Any other result leaves the screen without an ad.
 */
public final class AdLoadListener extends Lambda<Unit> implements Function1<AdResult, Unit> {
    public final LanguageActivity activity;

    public AdLoadListener(LanguageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AdResult result) {
        if (result instanceof AdResult.SuccessAdResult && !activity.isFinishing()) {
            AdResult.SuccessAdResult successAdResult = (AdResult.SuccessAdResult) result;
            activity.setNativeAd(successAdResult);
            AdContentView adContentView = new InstallAdAdapter(activity, 1).getAdView();
            View adView = AdLoad.INSTANCE.getAdView(successAdResult, adContentView);
            AdLoad.INSTANCE.addAdView((ViewGroup) activity.findViewById(R.id.rlLanguageAd), adView);
        }
        return Unit.INSTANCE;
    }
}
