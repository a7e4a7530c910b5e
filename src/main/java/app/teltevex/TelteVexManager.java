/*
 * Wraps a BaseQuickAdapter with an ItemTouchHelper built from a DragAndSwipeCallback over a
 * BaseDraggableModule for the same adapter. It also maps view holders to data positions, which
 * isValidPosition checks against the data size.
 */
package app.teltevex;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.BaseDraggableModule;

import kotlin.jvm.internal.Intrinsics;

public final class TelteVexManager {
    public final BaseQuickAdapter<?, ?> adapter;
    public ItemTouchHelper itemTouchHelper;

    public TelteVexManager(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
        this.adapter = baseQuickAdapter;
        this.itemTouchHelper = new ItemTouchHelper(new DragAndSwipeCallback(new BaseDraggableModule(baseQuickAdapter)));
    }

    // Position within the adapter's data, not counting header rows
    public final int getPosition(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // With 2 header rows, a holder at adapter position 5 maps to data index 3. Header holders
        // give negative results.
        return viewHolder.getAdapterPosition() - this.adapter.getHeaderLayoutCount();
    }

    /**
     * Accepts only 0 through size minus one, so a 3-item list accepts 0, 1 and 2, and rejects the
     * negative header positions.
     */
    public final boolean isValidPosition(int position) {
        return position >= 0 && position < this.adapter.getData().size();
    }
}
