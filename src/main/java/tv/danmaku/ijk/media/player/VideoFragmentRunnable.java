/*
 * Runnable that performs one deferred VideoFragment task, picked by the action code at
 * construction, by calling the matching static VideoFragment method with the stored fragment.
 */
package tv.danmaku.ijk.media.player;

public final class VideoFragmentRunnable implements Runnable {
    public final int action ;
    public final VideoFragment fragment ;

    public VideoFragmentRunnable(VideoFragment videoFragment, int i) {
        this.action = i;
        this.fragment = videoFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 4 map in order to background play, another video, mute restore, speed dialog
        // dismissal and player release; any other code clears the media player reference.
        switch (this.action) {
            case 0:
                VideoFragment.enterBackgroundPlay(this.fragment);
                return;
            case 1:
                VideoFragment.startAnotherVideo(this.fragment);
                return;
            case 2:
                VideoFragment.restoreMuteAfterPause(this.fragment);
                return;
            case 3:
                VideoFragment.dismissSpeedDialog(this.fragment);
                return;
            case 4:
                VideoFragment.releasePlayer(this.fragment);
                return;
            default:
                VideoFragment.clearMediaPlayerReference(this.fragment);
                return;
        }
    }
}
