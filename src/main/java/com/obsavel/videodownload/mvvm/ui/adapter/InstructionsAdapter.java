package com.obsavel.videodownload.mvvm.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvvm.model.bean.InstructionsDataBean;

import java.util.List;

/**
 * Binds each InstructionsDataBean to item_how_to_use_image: a title, a description and an image
 * loaded through Glide.
 */
public final class InstructionsAdapter extends BaseQuickAdapter {
    public InstructionsAdapter(List<InstructionsDataBean> list) {
        super(R.layout.item_how_to_use_image, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object item) {
        // The constructor only takes InstructionsDataBean lists, so this cast assumes no other
        // item type is added later; any other type throws ClassCastException here.
        InstructionsDataBean instructionsDataBean2 = (InstructionsDataBean) item;
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(instructionsDataBean2, "item");
        baseViewHolder.setText(R.id.tvItemHowImageTitle, instructionsDataBean2.getTitle());
        baseViewHolder.setText(R.id.tvItemHowImageDes, instructionsDataBean2.getContent());
        View itemView = baseViewHolder.itemView;
        // Glide.with(View) ties the load to the fragment or activity that holds the view, or to
        // the application when the bind runs off the main thread.
        RequestManager requestManager = Glide.with(itemView);
        // Loads imageSrc into ivItemHow using the request manager chosen above.
        requestManager.asDrawable().load(instructionsDataBean2.getImageSrc()).into((ImageView) baseViewHolder.itemView.findViewById(R.id.ivItemHow));
    }
}
