/*
 * Runnable that, when run, performs one of three deferred tasks selected by the stored mode. It
 * casts its single target to the type that task needs. A target of the wrong type for the mode
 * throws ClassCastException only when run() executes, not at construction.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.view.View;

public final class ObjectRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public ObjectRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        /*
          mode = 0 → FloatingUtils.enableSubtitles((Context) target)

          mode = 1 → 调用 hideSubtitleText((View) target)

          其他 mode → SubtitlesUtils.runPostedTask((SubtitlesUtils) target)
         */

        switch(this.mode) {
            case 0:
                FloatingUtils.enableSubtitles((Context)this.target);
                return;
            case 1:
                FloatingUtils.hideSubtitleText((View)this.target);
                return;
            // Every mode above 1 or below 0 ends here.
            default:
                SubtitlesUtils.runPostedTask((SubtitlesUtils)this.target);
        }
    }
}
