/*
 * Pairs a playback speed multiplier with the label shown for it.
 */
package tv.danmaku.ijk.media.player.bean

data class SpeedData(
    var value: Float,
    var name: String
)
