package tv.danmaku.ijk.media.player.utils;

import android.media.AudioManager;
import android.view.View;

public final class AudioRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object value;

    /*
     mode = 0 → FloatingUtils.restoreMute((AudioManager) this.target, (Ref.BooleanRef) this.value)

     其他 mode → 调用 refreshSubtitleText((View) this.target, (String) this.value)
     */

    public AudioRunnable(Object target, Object value, int mode) {
        // Both fields are cast in run(), not here: mode 0 needs an AudioManager and a Ref.BooleanRef, any
        // other mode a View and a String.
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                FloatingUtils.restoreMute((AudioManager)this.target, (kotlin.jvm.internal.Ref.BooleanRef)this.value);
                return;
            default:
                FloatingUtils.refreshSubtitleText((View)this.target, (String)this.value);
                return;
        }
    }
}
