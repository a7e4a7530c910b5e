package com.obsavel.videodownload.mvvm.ui.adapter;

import a.f_2;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import b0.DialogTimer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvvm.model.bean.InstructionsDataBean;

import i0.ThreadUtil;

import java.util.List;
import java.util.Objects;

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
        f_2.h(baseViewHolder, "helper");
        f_2.h(instructionsDataBean2, "item");
        baseViewHolder.c(R.id.tvItemHowImageTitle, instructionsDataBean2.getTitle());
        baseViewHolder.c(R.id.tvItemHowImageDes, instructionsDataBean2.getContent());
        View itemView = baseViewHolder.itemView;
        DialogTimer retriever = Glide.c(itemView.getContext());
        Objects.requireNonNull(retriever);
        RequestManager requestManager;
        // A bind that runs off the main thread is tied to the application context rather than to
        // an activity or fragment lifecycle.
        if (ThreadUtil.isOnBackgroundThread()) {
            requestManager = retriever.getForContext(itemView.getContext().getApplicationContext());
        } else {
            Objects.requireNonNull(itemView.getContext(),
                    "Unable to obtain a request manager for a view without a Context");
            // If no activity is found in the context chain, the else branch falls back to the
            // application context.
            Activity activity = DialogTimer.findActivity(itemView.getContext());
            if (activity != null) {
                Fragment fragment = null;
                android.app.Fragment platformFragment = null;
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // The view-to-fragment map is reused between binds, so it is cleared before it
                    // is filled and again after the walk to avoid keeping stale views.
                    retriever.supportFragmentsByView.clear();
                    DialogTimer.collectSupportFragments(fragmentActivity.getSupportFragmentManager().getFragments(), retriever.supportFragmentsByView);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    // Walk up from the item view to the nearest view that belongs to a fragment
                    for (; !itemView.equals(content); itemView = (View) itemView.getParent()) {
                        fragment = retriever.supportFragmentsByView.get(itemView);
                        // The walk stops at the first view that belongs to a fragment, or when the
                        // parent is no longer a View.
                        if (fragment != null || !(itemView.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.supportFragmentsByView.clear();
                    // If no owning fragment is found, the load follows the activity's lifecycle
                    // instead.
                    requestManager = fragment != null ? retriever.getForSupportFragment(fragment) : retriever.getForFragmentActivity(fragmentActivity);
                } else {
                    retriever.fragmentsByView.clear();
                    retriever.collectFragments(activity.getFragmentManager(), retriever.fragmentsByView);
                    View content = activity.findViewById(android.R.id.content);
                    // Walk up from the item view to the nearest view that belongs to a fragment
                    for (; !itemView.equals(content); itemView = (View) itemView.getParent()) {
                        platformFragment = retriever.fragmentsByView.get(itemView);
                        if (platformFragment != null || !(itemView.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.fragmentsByView.clear();
                    if (platformFragment == null) {
                        requestManager = retriever.getForActivity(activity);
                    } else {
                        // A fragment that is not attached to an activity throws here instead of
                        // being bound.
                        if (platformFragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!ThreadUtil.isOnBackgroundThread()) {
                            FragmentManager childFragmentManager = platformFragment.getChildFragmentManager();
                            requestManager = retriever.getForFragment(platformFragment.getActivity(), childFragmentManager, platformFragment, platformFragment.isVisible());
                        } else {
                            requestManager = retriever.getForContext(platformFragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.getForContext(itemView.getContext().getApplicationContext());
            }
        }
        // Loads imageSrc into ivItemHow using whichever request manager was chosen above.
        requestManager.k().z(instructionsDataBean2.getImageSrc()).y((ImageView) baseViewHolder.itemView.findViewById(R.id.ivItemHow));
    }
}
