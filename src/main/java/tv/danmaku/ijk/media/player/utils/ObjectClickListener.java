/*
 * Click listener whose single untyped target is cast only at click time. The constructor accepts
 * any object, so a target of the wrong type for the mode fails with ClassCastException only when
 * the view is clicked.
 */
package tv.danmaku.ijk.media.player.utils;

import android.view.View;

import tv.danmaku.ijk.media.player.view.CustomIjkDialog;

public final class ObjectClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;
    // target: CustomIjkDialog (mode 0 / 1) or View (other modes)
    // mode:
    //   0 → DialogIjkManage.clearSubtitleLoadText
    //   1 → DialogIjkManage.dismissSubtitleLanguageDialog
    //   other → FloatingUtils.showController

    public ObjectClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Modes 0 and 1 both need a CustomIjkDialog as target; the clicked view is passed
                // along unchanged.
                DialogIjkManage.clearSubtitleLoadText((CustomIjkDialog)target, view);
                break;

            case 1:
                DialogIjkManage.dismissSubtitleLanguageDialog((CustomIjkDialog)target, view);
                break;

            default:
                // The stored target view and the clicked view are passed as separate arguments.
                FloatingUtils.showController((View)target, view);
                break;
        }
    }
}
