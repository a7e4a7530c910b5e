/*
 * Runnable that checks whether every item of a linear list is completely visible. It reads the
 * first and last fully visible positions from the layout manager and the item count from the
 * helper's adapter.
 */
package app.teltevex;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class LinearLoadMoreTask implements Runnable {
    public final LoadMoreHelper loadMoreHelper;
    public final RecyclerView.LayoutManager layoutManager;

    public LinearLoadMoreTask(LoadMoreHelper loadMoreHelper, RecyclerView.LayoutManager layoutManager) {
        this.loadMoreHelper = loadMoreHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
        // Any layout manager other than a LinearLayoutManager throws a ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.layoutManager;
        Objects.requireNonNull(loadMoreHelper);
        // Taken unless every item is completely visible on screen
        if (!(linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == loadMoreHelper.adapter.getItemCount()
                && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
            // Example: with 10 items, first fully visible 0 and last fully visible 9, 9 + 1 equals
            // 10, so this branch is skipped.
            Objects.requireNonNull(this.loadMoreHelper);
        }
    }
}
