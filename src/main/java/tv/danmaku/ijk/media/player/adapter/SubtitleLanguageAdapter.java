/*
 * Binds each LanguageSelectBean to a subtitle-language row through BaseQuickAdapter, showing its
 * name and reflecting its checked flag in a checkbox. The check state comes only from the bean, so
 * changing a selection means updating the beans and then refreshing the adapter.
 */
package tv.danmaku.ijk.media.player.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.bean.LanguageSelectBean;

public final class SubtitleLanguageAdapter extends BaseQuickAdapter<LanguageSelectBean, BaseViewHolder> {
    public SubtitleLanguageAdapter(List<LanguageSelectBean> list) {
        super(R.layout.item_dialog_subtitle_language, list);
    }

    public void convert(BaseViewHolder baseViewHolder, LanguageSelectBean languageSelectBean) {
        TextView textView = (TextView) baseViewHolder.itemView.findViewById(R.id.tvItemDialogSubtitleLanguage);
        textView.setText(languageSelectBean.getLanguageName());

        CheckBox checkBox = (CheckBox) baseViewHolder.itemView.findViewById(R.id.cbItemDialogSubtitleLanguage);
        // The state is set on every bind so a recycled row never keeps the previous item's check
        // mark.
        checkBox.setChecked(languageSelectBean.isChecked());
    }
}
