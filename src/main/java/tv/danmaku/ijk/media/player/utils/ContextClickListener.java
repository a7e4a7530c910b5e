/*
 * Click listener that forwards each click to one of three FloatingUtils actions, passing along the
 * stored Context and the clicked view. The mode that picks the action is fixed at construction.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;

public final class ContextClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;

    public ContextClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                FloatingUtils.closeFloating(this.context, view);
                break;
            case 1:
                FloatingUtils.playNextVideo(this.context, view);
                break;
            // Any mode other than 0 or 1, negative values included, falls through to the
            // previous-video action.
            default:
                FloatingUtils.playPreviousVideo(this.context, view);
        }

    }
}
