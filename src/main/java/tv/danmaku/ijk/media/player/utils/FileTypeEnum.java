/*
 * Ties each broad file category to an integer index.
 */
package tv.danmaku.ijk.media.player.utils;

public enum FileTypeEnum {

    FILE_TYPE_IMAGE(1),  //图片 图像
    FILE_TYPE_VIDEO(2),  //视频
    FILE_TYPE_AUDIO(3),  //音频
    FILE_TYPE_OTHER(0);  //其他 文档等


    /**
     * Enum constants are shared, so setTypeIndex changes the index everywhere in the process.
     */
    private int typeIndex;

    FileTypeEnum(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public final int getTypeIndex() {
        return typeIndex;
    }

    public final void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
