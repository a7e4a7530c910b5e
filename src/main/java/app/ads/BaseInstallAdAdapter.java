/*
 * Binds an install-style native ad layout to the ad library's content view. setAdViewConvert takes
 * the inflated view holder and registers its icon, media, title, description and call-to-action
 * views, then sets Glide as the image loader. The layout resource comes from the subclass
 * constructor.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.base.BaseAdAdapter;
import com.sysalor.ad.adbase.base.BaseViewHolder;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import kotlin.jvm.internal.Intrinsics;

public class BaseInstallAdAdapter extends BaseAdAdapter {
    public BaseInstallAdAdapter(Context context, int layoutResId) {
        // The null check runs inside the super argument because no statement may come before the
        // super call.
        super(checkedContext(context), layoutResId);
    }

    private static Context checkedContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public final void setAdViewConvert(BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "baseViewHolder");
        getAdView().setContentView(baseViewHolder.getItemView());
        AdContentView adView = getAdView();
        adView.setIconView(baseViewHolder.getView(R.id.ivAdIcon));
        // The cast assumes the media id refers to a ViewGroup; any other view type throws
        // ClassCastException.
        ViewGroup viewById = (ViewGroup) baseViewHolder.getView(R.id.ivAdImage);
        // 0 is View.VISIBLE, so a hidden or gone media container is not registered.
        if (viewById.getVisibility() == 0) {
            getAdView().setMediaViewContent(viewById);
        }
        getAdView().setTitleView(baseViewHolder.getView(R.id.tvAdTitle));
        getAdView().setTitleDescView(baseViewHolder.getView(R.id.tvAdPaper));
        AdContentView adView2 = getAdView();
        View view = null;
        try {
            // Layouts without an install button leave the call-to-action view null instead of
            // failing.
            view = baseViewHolder.getView(R.id.btnInstall);
        } catch (Throwable ignored) {
        }
        adView2.setCallActionView(view);
        getAdView().setImageLoader(new GlideImageLoader());
    }
}
