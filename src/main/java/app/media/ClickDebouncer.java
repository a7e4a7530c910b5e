package app.media;

/**
 * Shared state of the app: the last click (for the double-click guard), the downloaded parse
 * scripts and the WebView user agent, and the download paths.
 */
public final class ClickDebouncer {
    public static long lastClickTime;
    public static int lastClickId;

    /**
     * Parse scripts and user agent, filled by the script download callbacks (or from prefs
     * "video_download_info" when the download fails).
     */
    public static String insJs = "";
    public static String tiktokJs = "";
    public static String userAgent = "";

    public static String getParentPath() {
        return StorageUtils.getDownloadDir();
    }

    public static String getDownloadPath() {
        return StorageUtils.getPublicDir();
    }
}
