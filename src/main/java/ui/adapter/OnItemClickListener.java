/*
 * Callback for a tap on a BaseQuickAdapter list item, given the adapter, the item's view and its
 * position.
 */
package ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View itemView, int position);
}
