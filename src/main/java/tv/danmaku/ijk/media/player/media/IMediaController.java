package tv.danmaku.ijk.media.player.media;

import android.view.View;
import android.widget.MediaController;

/**
 * The controller bar that IjkVideoView drives: it is handed the view as its player, shown and
 * hidden on taps, and told when the play state changes.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    boolean isLockButton();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);

    void updatePausePlay();
}
