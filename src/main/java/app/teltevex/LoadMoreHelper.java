/*
 * Tracks load-more state for a BaseQuickAdapter. State starts at 1. loadMore sets it to 2,
 * refreshes the item at getTotalCount and posts a task on the adapter's RecyclerView. Calls made
 * while state is already 2 return at once, so repeated triggers start nothing new until other code
 * changes state.
 */
package app.teltevex;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;

public final class LoadMoreHelper {
    public final BaseQuickAdapter<?, ?> adapter;
    public int state;
    public BaseLoadMoreView stateType;
    public boolean enableLoadMore;

    public LoadMoreHelper(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
        this.adapter = baseQuickAdapter;
        this.state = 1;
        this.stateType = LoadMoreModuleConfig.getDefLoadMoreView();
        this.enableLoadMore = true;
    }

    /**
     * Sums header rows, data items and footer rows: 1 header, 20 items and 0 footers give 21.
     * Returns -1 whenever the adapter is showing its empty view.
     */
    public final int getTotalCount() {
        if (this.adapter.hasEmptyView()) {
            return -1;
        }
        BaseQuickAdapter<?, ?> baseQuickAdapter = this.adapter;
        return baseQuickAdapter.getHeaderLayoutCount() + baseQuickAdapter.getData().size() + baseQuickAdapter.getFooterLayoutCount();
    }

    public final void requestLoadMore() {
        this.state = 2;
        // While the adapter is not attached to a RecyclerView nothing is posted, though state has
        // already become 2.
        RecyclerView recyclerView = this.adapter.getRecyclerViewOrNull();
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    Objects.requireNonNull(LoadMoreHelper.this);
                }
            });
        }
    }

    public final void loadMore() {
        if (this.state == 2) {
            return;
        }
        // Set before notifying, so any loadMore call arriving during the refresh hits the early
        // return above.
        this.state = 2;
        this.adapter.notifyItemChanged(getTotalCount());
        requestLoadMore();
    }
}
