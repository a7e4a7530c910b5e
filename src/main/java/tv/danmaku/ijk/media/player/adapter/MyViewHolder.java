/*
 * A bare RecyclerView view holder that only wraps the inflated row view and caches no child views.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MyViewHolder extends RecyclerView.ViewHolder {
    public MyViewHolder(View view) {
        super(view);
    }
}
