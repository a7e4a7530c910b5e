/*
 * Click listener for the popup player that forwards the clicked view and the stored popup listener
 * to PopupIjkUtils. The mode fixed at construction picks the share or the subtitle action.
 */
package tv.danmaku.ijk.media.player.utils;

import android.view.View;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final PopupIjkUtils.OnPopupPlayerClickListener listener;

    /*
     mode = 0 → PopupIjkUtils.onShareClicked(this.listener, view)

     其他 mode → PopupIjkUtils.onSubtitleClicked(this.listener, view)
     */

    public PopupClickListener(PopupIjkUtils.OnPopupPlayerClickListener onPopupPlayerClickListener, int mode) {
        this.mode = mode;
        this.listener = onPopupPlayerClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                PopupIjkUtils.onShareClicked(this.listener, view);
                break;
            // Any mode except 0 gives the subtitle action; the listener is passed through without
            // a null check.
            default:
                PopupIjkUtils.onSubtitleClicked(this.listener, view);
                break;
        }
    }
}
