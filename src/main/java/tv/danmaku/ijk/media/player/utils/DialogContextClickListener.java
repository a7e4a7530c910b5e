/*
 * Click listener for a CustomIjkDialog that hands each click to one of two DialogIjkManage
 * handlers. No mode is passed in. It is set by which constructor runs, and the two constructors
 * differ only in argument order, so swapping the arguments changes the action.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;

import tv.danmaku.ijk.media.player.view.CustomIjkDialog;

public final class DialogContextClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final CustomIjkDialog dialog;

    /*
     mode = 0 → DialogIjkManage.dismissSubtitleLoadDialog(context, dialog, v)

     其他 mode → DialogIjkManage.onSubtitleSwitchClick(dialog, context, v)
     */

    public DialogContextClickListener(Context context, CustomIjkDialog customDialog) {
        // The Context-first argument order selects mode 0, the dismiss path.
        this.mode = 0;
        this.context = context;
        this.dialog = customDialog;
    }

    public DialogContextClickListener(CustomIjkDialog customDialog, Context context) {
        // The dialog-first argument order selects mode 1, the subtitle switch path.
        this.mode = 1;
        this.dialog = customDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                DialogIjkManage.dismissSubtitleLoadDialog(this.context, this.dialog, view);
                break;
            default:
                // This handler takes the dialog before the context, the reverse of the mode 0
                // call.
                DialogIjkManage.onSubtitleSwitchClick(this.dialog, this.context, view);
                break;
        }
    }
}
