/*
 * Click listener for a row in DownloadingAdapter that passes the click and the row's position to
 * the adapter's itemClickListener. The listener is read at click time, so one set after binding is
 * still used, and a null listener makes the click do nothing.
 */
package app.ui.download;

import android.view.View;

import com.obsavel.videodownload.mvvm.ui.adapter.BaseAdapter;
import com.obsavel.videodownload.mvvm.ui.adapter.DownloadingAdapter;

public final class DownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final DownloadingAdapter adapter;
    /**
     * Captured when the listener is built, so the click reports the position the row had at that
     * time, not a position the adapter assigns later.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        // All four branches, including the default for any other kind, make the same viewClick
        // call, so the value of kind does not change what a click does.
        switch (this.kind) {
            case 0: {
                BaseAdapter.ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.viewClick(position, view);
                }
                break;
            }
            case 1: {
                BaseAdapter.ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.viewClick(position, view);
                }
                break;
            }
            case 2: {
                BaseAdapter.ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.viewClick(position, view);
                }
                break;
            }
            default: {
                BaseAdapter.ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.viewClick(position, view);
                }
                break;
            }
        }
    }

    public DownloadClickListener(DownloadingAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }
}
