/*
 * Shows SubtitleInfo entries in a list through BaseQuickAdapter, writing each entry's file name
 * and language into two TextViews of the row layout given to the constructor.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import subtitle.models.SubtitleInfo;

import java.util.List;

import tv.danmaku.ijk.media.player.R;

public final class SubtitleLoadResultAdapter extends BaseQuickAdapter<SubtitleInfo, BaseViewHolder> {
    public SubtitleLoadResultAdapter(List<SubtitleInfo> list) {
        super(R.layout.item_dialog_subtitle_load_result_list, list);
    }

    /**
     * Both texts are set on every bind, so a recycled row never shows stale values from an earlier
     * entry.
     */
    public void convert(BaseViewHolder baseViewHolder, SubtitleInfo subtitleInfo) {
        ((TextView) baseViewHolder.itemView.findViewById(R.id.tvItemDialogSubtitleLoadResultName)).setText(subtitleInfo.getFileName());
        ((TextView) baseViewHolder.itemView.findViewById(R.id.tvItemDialogSubtitleLoadResultLanguage)).setText(subtitleInfo.getLanguage());
    }
}
