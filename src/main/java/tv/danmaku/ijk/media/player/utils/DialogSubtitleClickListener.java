/*
 * Click listener that passes the stored dialog, the subtitle listener and the clicked view to a
 * DialogIjkManage handler. The mode given at construction chooses between the search action and
 * the load action, and both fields are stored as given with no null check.
 */
package tv.danmaku.ijk.media.player.utils;

import android.view.View;

import tv.danmaku.ijk.media.player.view.CustomIjkDialog;

public final class DialogSubtitleClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomIjkDialog dialog;
    public final DialogIjkManage.OnDialogSubtitleClickListener listener;
    /*
      mode = 0：
          调用 DialogIjkManage.searchSubtitle(dialog, listener, v)

      其他 mode：
          调用 DialogIjkManage.handleLoadSubtitleClick(dialog, listener, v)
     */

    public DialogSubtitleClickListener(CustomIjkDialog customDialog, DialogIjkManage.OnDialogSubtitleClickListener onDialogSubtitleClickListener, int mode) {
        this.mode = mode;
        this.dialog = customDialog;
        this.listener = onDialogSubtitleClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                DialogIjkManage.searchSubtitle(this.dialog, this.listener, view);
                break;
            // Every mode other than 0 selects the load action, so modes 1, 2 and negative values
            // behave alike.
            default:
                DialogIjkManage.handleLoadSubtitleClick(this.dialog, this.listener, view);
                break;
        }
    }
}
