/*
 * Runnable that dismisses the given CustomDialog when run; the rating dialog posts it to close
 * after a short delay.
 */
package app.dialog;

public final class DismissDialogTask implements Runnable {
    public final int mode;
    public final CustomDialog dialog;

    public DismissDialogTask(CustomDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
