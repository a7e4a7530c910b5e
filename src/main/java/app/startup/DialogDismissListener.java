package app.startup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.language.LanguageServiceHolder;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;

/**
 * 0 closes the target activity, or dismisses the target dialog; 1 dismisses the target dialog;
 * 3 is the language screen's enter: the picked language is saved and applied, and the screen
 * returns RESULT_OK.
 */
public final class DialogDismissListener implements View.OnClickListener {
    private final Object target;
    private final int mode;

    public DialogDismissListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0 && target instanceof Activity) {
            ((Activity) target).finish();
        } else if (mode == 3 && target instanceof LanguageActivity) {
            LanguageActivity activity = (LanguageActivity) target;
            if (activity.pendingIndex >= 0 && activity.pendingIndex < activity.languages.size()) {
                activity.getSharedPreferences("language_config", Context.MODE_PRIVATE).edit()
                        .putString("LANGUAGE", activity.languages.get(activity.pendingIndex).getCode()).apply();
                LanguageServiceHolder.instance.applyLanguage(activity);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (target instanceof DialogInterface) {
            ((DialogInterface) target).dismiss();
        }
    }
}
