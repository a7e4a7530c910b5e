package tv.danmaku.ijk.media.player.event;

/**
 * Asks for the download record page from the player's download-record button.
 */
public class DownloadRecordEvent {
}
