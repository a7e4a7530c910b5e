package tv.danmaku.ijk.media.player.event;

import android.os.Bundle;

/**
 * Asks for the viewer's items to be downloaded: the bundle holds the list under
 * "event_video_photo_download" and the source ordinal under "video_Photo_Data_From".
 */
public class VideoPhotoDownloadEvent {
    private final Bundle bundle;

    public VideoPhotoDownloadEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
