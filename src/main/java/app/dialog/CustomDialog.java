package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

/**
 * App dialog with the given layout as content, full width, in the app's dialog theme.
 */
public final class CustomDialog extends Dialog {

    public CustomDialog(Context context, @LayoutRes int layoutId) {
        super(context, R.style.CustomDialog);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
