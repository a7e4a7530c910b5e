/*
 * Lists MovieItem entries through BaseQuickAdapter, with each row showing only the item's title in
 * one TextView. The row layout is fixed in the constructor, and the given list becomes the
 * adapter's data.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import subtitle.MovieItem;

import tv.danmaku.ijk.media.player.R;

public final class SubtitleLoadAdapter extends BaseQuickAdapter<MovieItem, BaseViewHolder> {
    public SubtitleLoadAdapter(List<MovieItem> list) {
        super(R.layout.item_dialog_subtitle_load_list, list);
    }

    public void convert(BaseViewHolder baseViewHolder, MovieItem movieInfo) {
        ((TextView) baseViewHolder.itemView.findViewById(R.id.tvItemDialogSubtitleLoadList)).setText(movieInfo.getTitle());
    }
}
