/*
 * Runnable that checks whether the last item of a staggered grid is completely visible. It asks a
 * StaggeredGridLayoutManager for each span's last fully visible position and takes the largest.
 * That value plus one is then compared with the adapter's item count. The stored layout manager
 * must be a StaggeredGridLayoutManager, or the cast throws.
 */
package app.teltevex;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Objects;

public final class StaggeredLoadMoreTask implements Runnable {
    public final LoadMoreHelper loadMoreHelper;
    public final RecyclerView.LayoutManager layoutManager;

    public StaggeredLoadMoreTask(LoadMoreHelper loadMoreHelper, RecyclerView.LayoutManager layoutManager) {
        this.loadMoreHelper = loadMoreHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void run() {
        int spanCount = ((StaggeredGridLayoutManager) this.layoutManager).getSpanCount();
        int[] lastPositions = new int[spanCount];
        ((StaggeredGridLayoutManager) this.layoutManager).findLastCompletelyVisibleItemPositions(lastPositions);
        Objects.requireNonNull(this.loadMoreHelper);
        // Highest completely visible position over all spans
        int maxPosition = -1;
        // With spanCount 0, maxPosition stays -1, so the comparison below holds only for an empty
        // adapter.
        if (spanCount != 0) {
            for (int i = 0; i < spanCount; i++) {
                int position = lastPositions[i];
                if (position > maxPosition) {
                    maxPosition = position;
                }
            }
        }
        // Example: spans reporting 7 and 9 with 10 items give maxPosition 9, and 9 + 1 equals 10,
        // so the branch is skipped.
        if (maxPosition + 1 != this.loadMoreHelper.adapter.getItemCount()) {
            Objects.requireNonNull(this.loadMoreHelper);
        }
    }
}
