/*
 * Describes a played media item; canDownload defaults to 1.
 */
package tv.danmaku.ijk.media.player.event

data class PlayRecordEvent(
    val path: String = "",
    val album: String = "",
    val name: String = "",
    val type: Int = 0,
    val mimeType: String = "",
    val canDownload: Int = 1
)
