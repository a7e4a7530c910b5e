/*
 * Watches for settings changes and turns the music stream volume into a fraction of its maximum.
 * When the fraction differs from the last one seen, it is stored, written to the OmidManager
 * listener, and sent to every active ad session's state publisher. The session registry is filled
 * lazily from the shared instance on first use.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.omid.OmidManager;
import app.omid.OmidSessionRegistry;

import java.util.Objects;

import webview.bridge.AdSession;

/**
 * Observes system volume changes and passes the new music stream volume
 * to the active sessions.
 */
public final class VolumeObserver extends ContentObserver {
  public final AudioManager audioManager;
  /**
   * Starts at 0, so the first change to a non-zero volume notifies.
   */
  public float lastVolume;
  public final SessionListener volumeListener;
  public final Object volumeProvider;
  public final Context context;

  public VolumeObserver(Handler handler, Context context, Object volumeProvider, SessionListener volumeListener) {
    super(handler);
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.volumeProvider = volumeProvider;
    this.volumeListener = volumeListener;
  }

  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    float volume = getCurrentVolume();
    // Repeated change events with an unchanged volume send nothing.
    if (volume != lastVolume) {
      lastVolume = volume;
      notifyListeners();
    }
  }

  public final void notifyListeners() {
    SessionListener listener = this.volumeListener;
    float volume = this.lastVolume;
    // The listener must be an OmidManager; any other SessionListener fails here with a
    // ClassCastException.
    OmidManager manager = (OmidManager) listener;
    manager.volume = volume;
    if (manager.sessionRegistry == null) {
      manager.sessionRegistry = OmidSessionRegistry.instance;
    }
    for (AdSession session : manager.sessionRegistry.getActiveSessions()) {
      session.statePublisher.setDeviceVolume(volume);
    }
  }

  public final float getCurrentVolume() {
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // The provider is only checked for null and must be set, or this call throws.
    Objects.requireNonNull(volumeProvider);
    float volume;
    // Fraction of the maximum volume, clamped to [0, 1].
    if (maxVolume > 0 && currentVolume > 0) {
      volume = (float) currentVolume / maxVolume;
      if (volume > 1.0F) {
        volume = 1.0F;
      }
    } else {
      volume = 0.0F;
    }
    return volume;
  }
}
