package tv.danmaku.ijk.media.player.utils

import tv.danmaku.ijk.media.player.bean.VideoFileData

/**
 * Fragment-manager tag of a viewer page: one stable tag per item, from its stored path or uri.
 */
object FragmentTagUtil {
    fun getFragmentTag(videoFileData: VideoFileData?): String? {
        val key = videoFileData?.filePathSaveInDb
        return if (key.isNullOrEmpty()) null else "video_photo_$key"
    }
}
