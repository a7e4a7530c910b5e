/*
 * Click listener for the floating player that either toggles mute or opens a video photo page. The
 * mode is set by which constructor runs: Context first selects the photo page action with an
 * IjkVideoView, View first selects mute.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;

import tv.danmaku.ijk.media.player.view.IjkVideoView;

public final class ViewContextClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final View view;

    /*
        mode = 0：FloatingUtils.toggleMute(view, context, v)

        其他 mode：FloatingUtils.openVideoPhotoPage(context, (IjkVideoView)view, v)

     */

    public ViewContextClickListener(Context context, IjkVideoView videoView) {
        this.mode = 1;
        this.context = context;
        this.view = videoView;
    }

    public ViewContextClickListener(View view, Context context) {
        this.mode = 0;
        this.view = view;
        this.context = context;
    }

    @Override
    public final void onClick(View clickedView) {
        switch(this.mode) {
            case 0:
                FloatingUtils.toggleMute(this.view, this.context, clickedView);
                break;
            default:
                // The stored view is cast back to IjkVideoView; only the Context-first constructor
                // guarantees that type.
                FloatingUtils.openVideoPhotoPage(this.context, (IjkVideoView) this.view, clickedView);
        }

    }
}
