/*
 * Six int constants, numbered 0 to 5 with no gaps, name the aspect-ratio modes. getAspectRatioText
 * turns one of them into its localized label through a switch over string resources.
 */
package tv.danmaku.ijk.media.player.media;

import android.content.Context;

import tv.danmaku.ijk.media.player.R;

/**
 * Aspect ratio modes that IjkVideoView.toggleAspectRatio cycles through, and their display names.
 */
public final class MeasureHelper {
    public static final int AR_ASPECT_FIT_PARENT = 0; // without clip
    public static final int AR_ASPECT_FILL_PARENT = 1; // may clip
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /**
     * Example: 4 picks VideoView_ar_16_9_fit_parent, while a value outside 0..5, such as 6 or -1,
     * falls to default and returns the N_A string rather than failing.
     */
    public static String getAspectRatioText(Context context, int aspectRatio) {
        int resId;
        switch (aspectRatio) {
            case AR_ASPECT_FIT_PARENT:
                resId = R.string.VideoView_ar_aspect_fit_parent;
                break;
            case AR_ASPECT_FILL_PARENT:
                resId = R.string.VideoView_ar_aspect_fill_parent;
                break;
            case AR_ASPECT_WRAP_CONTENT:
                resId = R.string.VideoView_ar_aspect_wrap_content;
                break;
            case AR_MATCH_PARENT:
                resId = R.string.VideoView_ar_match_parent;
                break;
            case AR_16_9_FIT_PARENT:
                resId = R.string.VideoView_ar_16_9_fit_parent;
                break;
            case AR_4_3_FIT_PARENT:
                resId = R.string.VideoView_ar_4_3_fit_parent;
                break;
            default:
                resId = R.string.N_A;
                break;
        }
        // The context is used only here, so it must be non-null for every input, unknown modes
        // included.
        return context.getString(resId);
    }
}
