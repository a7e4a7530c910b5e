/*
 * Shared constants for the player: preference and intent-extra keys, a document-tree URI prefix
 * and its request code, loop-mode codes, sort-order names and two byte values. Every field is a
 * static final constant expression, so javac copies each value into the classes that read it, and
 * those classes must be recompiled after a value changes.
 */
package tv.danmaku.ijk.media.player;

public class Constant {

    public static final String KEY_VOLUME_UUID = "volume";

    public static final String KEY_VOLUME_URI = "persistent";

    /**
     * Ends with a slash, so a tree id can be appended directly to build a full tree URI.
     */
    public static final String BASE_CONTENT_URI = "content://com.android.externalstorage.documents/tree/";

    /**
     * This request code must differ from the other request codes handled by the same receiver, or
     * results could not be told apart.
     */
    public static final int REQUEST_DOCUMENT_PERMISSION = 102;
    public static final String PREF = "Pref";
    /**
     * This key and the four after it begin with a dot, unlike the other keys here.
     */
    public static final String KEY_NAME = ".name";
    public static final String VIDEO_PATH = ".videoPath";
    public static final String VIDEO_DATA = ".videoData";
    public static final String POSITION_IN_ALBUM = ".positionInAlbum";
    public static final String IS_FROM_THIRD_PARTY = ".third";
    public static final String KEY_SUBTITLE_SEARCH_LANG_CODE = "search_lang_code";
    public static final String KEY_SUBTITLE_SEARCH_LANG = "search_lang";
    public static final String KEY_SUBTITLE_OPENED = "key_sub_open";
    public static final String KEY_TIMER_ITEM = "key_item_timer";
    public static final String KEY_LOOP_ITEM = "key_loop_item";
    /**
     * The loop-mode codes 0 to 4 are distinct, and a stored code outside that range matches none
     * of them.
     */
    public static final int LOOP_PLAY_CURRENT = 0;
    public static final int LOOP_DEFAULT_ORDER = 1;
    public static final int LOOP_SHUFFEL_ALL = 2;
    public static final int LOOP_REPEAT_CURRENT = 3;
    public static final int LOOP_ALL = 4;
    /**
     * The sort-order values are lowercase strings, so a stored value must match one of them
     * exactly to be recognised.
     */
    public static final String ORDER_BY_NAME = "name";
    public static final String ORDER_BY_DATE = "date";
    public static final String ORDER_BY_SIZE = "size";
    public static final String ORDER_BY_DURATION = "duration";
    public static final String ORDER_BY_FORWARD = "forward";
    public static final String ORDER_BY_REVERSE = "reverse";
    public static final String VIDEO_FILE_DATA_LATEST_PLAY = "video_file_data_latest_play";
    public static final String SESSION_ID = "session_id";
    public static final String PLAYING_ALBUM = "playing_album";
    public static final String KEY_RATE_US_THROUGH_PLAY = "though_play";
    public static final String PLAYING_VIDEO_ID_STRING = "playing_video_id_string";

    public static final String PAUSE_VIDEO_ID_STRING = "pause_video_id_string";
    public static final String PAUSE_VIDEO_PATH = "pause_video_path";
    public static final String PAUSE_POSITION = "pause_position";
    public static final String SHOW_RATE_US_DLG_TIME = "show_time";
    public static final String NEED_SHOW_AGAIN_RATE_US_DLG = "need_again";
    public static final String INTENT_CONTROL_VISIBILITY_DATA = "intent_control_visibility_data";


    public static final String HOME_VIEW_STYLE_FOLDERTEST = "FolderTest";
    public static final String HOME_VIEW_STYLE_FILETEST = "FileTest";
    public static final String VIDEO_PHOTO_DATA_FROM = "video_Photo_Data_From";
    public static final String DOWNLOADED_ADVERT = "downloaded_advert";
    public static final String EVENT_VIDEO_PHOTO_DOWNLOAD = "event_video_photo_download";
    public static final String HOME_TOP_ADVERT_MEM_CACHE = "home_top_advert_mem_cache";
    public static final String HOME_TOP_ADVERT = "home_top_advert";
    public static final String HOME_FLOAT_ADVERT = "home_float_advert";
    public static final String IS_SHOW_DOWNLOAD_RECORD = "is_Show_Download_Record";
    public static final String LAUNCH_FIRST = "launch_first";
    public static final String INTENT_VIDEO_PHOTO_COUNT = "intent_video_photo_count";
    public static final String INTENT_VIDEO_PHOTO_LIST = "intent_video_photo_list";
    public static final String INTENT_VIDEO_PHOTO_POSITION = "intent_video_photo_position";
    public static final String INTENT_VIDEO_PHOTO_TYPE = "intent_video_photo_type";
    public static final String INTENT_VIDEO_PHOTO_DATA = "intent_video_photo_data";
    public static final String IS_FROM_NOTIFICATION = "isFromNotification";

    /**
     * The int literal narrows to byte without a cast because it is a constant inside -128..127.
     */
    public static final byte BYTE_FLAG = 0x3;
    /**
     * The expression is folded at compile time: 0x15 - 0x6 is 21 - 6, giving 15. That constant int
     * fits in a byte, so it narrows without a cast.
     */
    public static final byte BYTE_COUNT = 0x15 - 0x6;
    public static final String INTENT_VIDEO_PATH = "intent_video_path";
    public static final String INTENT_PHOTO_PATH = "intent_photo_path";
}
