/*
 * Renders each language row with its display name and a selected state taken from item.select. The
 * row background is chosen from the row's adapter position: a rounded top, bottom or middle ripple
 * drawable.
 */
package com.obsavel.videodownload.mvvm.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean

class SplashLanguageAdapter(list: MutableList<LanguageBean>) :
    BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language, list) {

    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        val clItem = holder.getView<ConstraintLayout>(R.id.cl_language)
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val size = holder.adapterPosition
        // With five rows, position 0 gets the top drawable, 4 the bottom one and 1 to 3 the middle
        // one; a single row matches 0 first and gets only the top drawable.
        when (size) {
            0 -> {
                clItem.background = ContextCompat.getDrawable(context, R.drawable.ripple_top_bg_settings)
            }

            data.size - 1 -> {
                clItem.background = ContextCompat.getDrawable(context, R.drawable.ripple_bottom_bg_settings)
            }

            else -> {
                clItem.background = ContextCompat.getDrawable(context, R.drawable.ripple_bg_settings)
            }
        }
        holder.itemView.layoutParams = params
        holder.setText(R.id.tv_language, item.displayName)
        holder.getView<AppCompatImageView>(R.id.iv_select).isSelected = item.select
    }
}
