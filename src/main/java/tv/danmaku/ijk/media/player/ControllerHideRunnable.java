/*
 * Runnable wrapping a VideoFragmentController so its hide call can be run later.
 */
package tv.danmaku.ijk.media.player;

public final class ControllerHideRunnable implements Runnable {
    public final int action ;
    public final VideoFragmentController controller ;

    public ControllerHideRunnable(VideoFragmentController videoFragmentController, int i) {
        this.action = i;
        this.controller = videoFragmentController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The switch has only a default branch, so every action value ends in the same hide call.
        switch (this.action) {
            default:
                this.controller.hide();
                return;
        }
    }
}
