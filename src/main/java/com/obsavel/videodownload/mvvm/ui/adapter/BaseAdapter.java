/*
 * Abstract RecyclerView adapter base for MyViewHolder items with a public, initially null
 * ItemClickListener; subclasses decide when viewClick is called.
 */
package com.obsavel.videodownload.mvvm.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.danmaku.ijk.media.player.adapter.MyViewHolder;

public abstract class BaseAdapter extends RecyclerView.Adapter<MyViewHolder> {
    public ItemClickListener itemClickListener = null;
    /**
     * view的接口回调
     *
     */
    public interface ItemClickListener{
        void viewClick(int view, View item);
    }
}
