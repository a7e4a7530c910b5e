/*
 * Shows a "more" drop-down menu under an anchor view in the video player and forwards taps on its
 * share and subtitle rows to a caller-supplied listener. One PopupWindow is kept in a static
 * field: each show dismisses any previous menu and replaces it, and each handled click calls the
 * listener and then dismisses and clears it. The share row is shown and wired only when the
 * caller's flag allows it. The subtitle row's visibility comes from ControlVisibilityData, but its
 * click handler is attached in both cases. INSTANCE exposes the instance methods, while the click
 * entry points are static.
 */
package tv.danmaku.ijk.media.player.utils;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.bean.ControlVisibilityData;

public final class PopupIjkUtils {

    private static final String TAG = "PopupIjkUtils";
    /**
     * This static field is shared by every caller and holds the one menu. A new call to
     * showVideoPlayerMore or dismissing from a click clears it.
     */
    private static PopupWindow popupWindow;

    private PopupIjkUtils() {
        //no instance
    }

    public static final PopupIjkUtils INSTANCE = new PopupIjkUtils();

    /**
     * <p>
     * 弹出播放更多的Show
     * </p>
     */
    public final void showVideoPlayerMore(final Activity mActivity, View view, final boolean isServiceMissionChannelId, final ControlVisibilityData itemValue, final OnPopupPlayerClickListener onPopupPlayerClickListener) {


        // itemValue is dereferenced below without a null check, so only the activity is guarded.
        if (mActivity == null) return;
        // Replaces any menu still on screen so two menus never overlap.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        popupWindow = new PopupWindow();
        popupWindow.setContentView(LayoutInflater.from(mActivity).inflate(R.layout.pop_video_player_more, null, false));

        //分享按钮
        if (isServiceMissionChannelId) {
            // When hidden, the share row gets no click handler, so its callback cannot fire.
            LinearLayout llSharePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerMoreShare);

            if (llSharePopwindow != null) {
                llSharePopwindow.setVisibility(View.VISIBLE);
            }

            llSharePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerMoreShare);

            if (llSharePopwindow != null) {
                llSharePopwindow.setOnClickListener(new PopupClickListener(onPopupPlayerClickListener, 0));
            }
        } else {
            LinearLayout llSharePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerMoreShare);

            if (llSharePopwindow != null) {
                llSharePopwindow.setVisibility(View.GONE);
            }
        }

        //字幕
        if (itemValue.isShowSubtitle()) {
            LinearLayout llSubtitlePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerSubtitle);
            if (llSubtitlePopwindow != null) {
                llSubtitlePopwindow.setVisibility(View.VISIBLE);
            }

        } else {
            LinearLayout llSubtitlePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerSubtitle);
            if (llSubtitlePopwindow != null) {
                llSubtitlePopwindow.setVisibility(View.GONE);
            }

        }

        // The subtitle handler is attached even when the row is GONE; a hidden row cannot be
        // tapped.
        LinearLayout llSubtitlePopwindow = popupWindow.getContentView().findViewById(R.id.llPopPlayerSubtitle);

        if (llSubtitlePopwindow != null) {
            llSubtitlePopwindow.setOnClickListener(new PopupClickListener(onPopupPlayerClickListener, 1));
        }


        if (popupWindow != null) {
            // WRAP_CONTENT lets the menu size itself to whichever rows are visible.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popupWindow != null) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(true);
        }

        if (popupWindow != null) {
            popupWindow.setFocusable(true);
        }
        if (popupWindow != null) {
            popupWindow.setTouchable(true);
        }
        if (popupWindow != null) {
            // A background drawable plus outside-touchable and focusable lets a tap outside or
            // Back dismiss the menu; that path leaves the static field pointing at the dismissed
            // window until the next show.
            popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        }
        if (popupWindow != null) {
            // Anchored below view with its end edge aligned to the anchor's end.
            PopupWindowCompat.showAsDropDown(popupWindow, view, 0, 0, Gravity.END | Gravity.BOTTOM);

        }
    }


    private static final void handleShareClick(OnPopupPlayerClickListener onPopupPlayerClickListener, View v) {
        // The listener is called before dismissing, so it runs while the menu is still attached; a
        // null listener throws before the dismiss.
        onPopupPlayerClickListener.onShareClickListener();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private static final void handleSubtitleClick(OnPopupPlayerClickListener onPopupPlayerClickListener, View view) {
        onPopupPlayerClickListener.onSubtitleListener();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * Static entry point for the share row; the view argument is passed through but not read.
     */
    public static void onShareClicked(OnPopupPlayerClickListener onPopupPlayerClickListener, View v) {
        handleShareClick(
                onPopupPlayerClickListener,
                v
        );


    }

    public static void onSubtitleClicked(OnPopupPlayerClickListener onPopupPlayerClickListener, View view) {

        handleSubtitleClick(
                onPopupPlayerClickListener,
                view
        );

    }


    /**
     * Reads the shared static field, so it returns the menu opened through any caller.
     */
    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Overwrites the shared field without dismissing the window it held.
     */
    public final void setPopupWindow(PopupWindow popupWindow) {
        PopupIjkUtils.popupWindow = popupWindow;
    }

    /**
     * Callbacks for the two menu rows; each is called once per tap, just before the menu closes.
     */
    public interface OnPopupPlayerClickListener {
        public void onSubtitleListener();

        public void onShareClickListener();

    }
}
