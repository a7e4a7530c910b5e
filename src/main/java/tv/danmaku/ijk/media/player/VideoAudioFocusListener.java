/*
 * Audio focus listener that hands each focus change code, unchanged, to a static VideoFragment
 * method picked by the action code given at construction.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioManager;

public final class VideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int action ;
    public final VideoFragment fragment ;

    public VideoAudioFocusListener(VideoFragment videoFragment, int i) {
        this.action = i;
        this.fragment = videoFragment;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        // Code 0 routes to the focus handler; every other code routes to onPauseDelayDone, which
        // still receives the focus change value.
        switch (this.action) {
            case 0:
                VideoFragment.handleAudioFocusChange(this.fragment, i);
                return;
            default:
                VideoFragment.onPauseDelayDone(this.fragment, i);
                return;
        }
    }
}
