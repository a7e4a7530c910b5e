/*
 * Keeps the URL field's controls in step with its text: after each edit it resets the field's text
 * color, and non-empty text shows the clear button and enables download while empty text hides and
 * disables them. Nothing happens while the fragment has no context.
 */
package app.download.click;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;

public final class UrlTextWatcher implements TextWatcher {
    public final UrlDownloadFragment fragment;
    public UrlTextWatcher(UrlDownloadFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback acts; the two others are empty. Typing "a" shows the clear button and
     * enables download, and deleting it reverses both.
     */
    public final void afterTextChanged(Editable s) {
        UrlDownloadFragment parameter = this.fragment;
        Context context = parameter.getContext();
        boolean flag2 = false;
        if(context != null) {
            EditText editText = (EditText) this.fragment._$_findCachedViewById(R.id.etUrlDownload);
            if(editText != null) {
                Context context2 = parameter.getContext();
                Intrinsics.checkNotNull(context2);
                // The color is reapplied on every edit, so any other color set on the field is
                // replaced as soon as the text changes.
                editText.setTextColor(ContextCompat.getColor(context2, R.color.color_3F3F3F));
            }
            if(String.valueOf(s).length() > 0) {
                flag2 = true;
            }
            if(flag2) {
                parameter._$_findCachedViewById(R.id.ibUrlDel).setVisibility(View.VISIBLE);
                parameter._$_findCachedViewById(R.id.btnDownload).setEnabled(true);
            }else {
                parameter._$_findCachedViewById(R.id.ibUrlDel).setVisibility(View.GONE);
                parameter._$_findCachedViewById(R.id.btnDownload).setEnabled(false);
            }
        }
    }
}
