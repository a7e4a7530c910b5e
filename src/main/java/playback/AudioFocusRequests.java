package playback;

import android.media.AudioManager;

/**
 * The audio focus listener of VideoPlayerActivity. Focus changes are not acted on; request and
 * abandon use the same listener, so abandoning gives the focus up.
 */
public final class AudioFocusRequests {
    public static final AudioManager.OnAudioFocusChangeListener requestListener = focusChange -> {
    };
    public static final AudioManager.OnAudioFocusChangeListener abandonListener = requestListener;
}
