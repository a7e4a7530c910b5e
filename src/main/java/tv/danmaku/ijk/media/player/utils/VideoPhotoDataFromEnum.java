/*
 * Twelve plain constants with no fields or methods, used as tags for an item's origin.
 */
package tv.danmaku.ijk.media.player.utils;

/**
 * 视频来源的枚举
 */
public enum VideoPhotoDataFromEnum {
    DEFAULT,
    FEED,
    STORY,
    IGTV,
    IMAGE,
    LABEL,
    SAVE,

    URL_INS,
    URL_FB,
    URL_TWITTER,
    URL_TIKTOK,
    FB
}
