package com.sysalor.ad.adbase.base;

import android.view.View;

/**
 * Holds an ad item's view and finds its children by id.
 */
public class BaseViewHolder {
    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /** Throws when the layout has no view with this id. */
    public View getView(int viewId) {
        View view = itemView.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("No view found with id " + viewId);
        }
        return view;
    }
}
