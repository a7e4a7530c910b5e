package app.startup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 0 closes the target activity, or dismisses the target dialog; 1 dismisses the target dialog.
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
        } else if (target instanceof DialogInterface) {
            ((DialogInterface) target).dismiss();
        }
    }
}
