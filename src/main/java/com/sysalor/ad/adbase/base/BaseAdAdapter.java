/*
 * Base for ad adapters that inflate a layout once at construction and pass a holder for it to the
 * subclass, which binds views into the shared adView. The constructor fixes the order: store
 * context and layout id, create an empty AdContentView, inflate, then call setAdViewConvert.
 */
package com.sysalor.ad.adbase.base;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sysalor.ad.adbase.AdContentView;

/**
* 广告Adapter基类
*/
public abstract class BaseAdAdapter {

    public BaseAdAdapter(Context context, int layoutId) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.layoutId = layoutId;
        // Created before the convert call so the subclass always sees a non-null adView to fill.
        this.adView = new AdContentView(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
        // Inflated with a null root, so the view has no parent and the root element's layout
        // parameters from the layout file are not applied.
        View inflatedView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        Intrinsics.checkNotNullExpressionValue(inflatedView, "from(context).inflate(layoutId, null)");
        View itemView = inflatedView;
        BaseViewHolder baseViewHolder = new BaseViewHolder(itemView);
        // Runs inside the base constructor, before any subclass field initializers, so
        // implementations can rely only on the fields set above.
        this.setAdViewConvert(baseViewHolder);
    }

    public AdContentView adView;
    public Context context;
    public int layoutId;

    public final AdContentView getAdView() {
        return this.adView;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Only stores the id; the view inflated in the constructor is not rebuilt.
     */
    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
    * 需要实现的广告Convert对象
    */
    public abstract void setAdViewConvert(BaseViewHolder holder);
}
