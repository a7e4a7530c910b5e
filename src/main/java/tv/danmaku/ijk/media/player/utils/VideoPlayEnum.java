/*
 * Two plain constants, floating and full, with no fields or behavior.
 */
package tv.danmaku.ijk.media.player.utils;

/**
 * 播放器类型的枚举
 */
public enum VideoPlayEnum {
    FLOATING,
    FULL
}
