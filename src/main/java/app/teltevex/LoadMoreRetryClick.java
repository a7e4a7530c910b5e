/*
 * Click listener that restarts loading through loadMore when the helper's state is 1 or 3. Clicks
 * in state 2 or any other state do nothing.
 */
package app.teltevex;

import android.view.View;

public final class LoadMoreRetryClick implements View.OnClickListener {
    public final LoadMoreHelper loadMoreHelper;

    public LoadMoreRetryClick(LoadMoreHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    @Override
    public final void onClick(View view) {
        LoadMoreHelper loadMoreHelper = this.loadMoreHelper;
        int state = loadMoreHelper.state;
        if (state == 3) {
            loadMoreHelper.loadMore();
        } else if (state == 1) {
            loadMoreHelper.loadMore();
        }
    }
}
