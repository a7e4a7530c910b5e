/*
 * Handles a button click in one of four ways, chosen by the mode given at construction, so one
 * listener class serves several dialogs. The three stored references change type with the mode and
 * are cast inside onClick: mode 0 deletes a list of local video files, mode 1 dismisses and
 * forwards the click to another listener, mode 2 removes a download task and its file, and mode 3
 * runs a callback and then dismisses. The delete modes report outcomes by posting MyEvent codes on
 * the default EventBus and by showing a toast.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.manager.DownloadTaskManager;
import app.media2.FileUtils2;
import app.media2.MediaUriHelper;
import app.media.MediaUtils;
import app.download2.DownloadEntity;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import java.util.ArrayList;
import java.util.Iterator;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, and values other than 0 to 3 make a click do nothing.
     */
    public final int mode;
    /**
     * Typed Object because what these fields hold depends on mode, so a value of the wrong type
     * for the mode fails with a ClassCastException at click time, not at construction.
     */
    public final Object context;
    public final KeyEvent.Callback dialog;
    public final Object data;

    public MultiActionClickListener(Object context, Dialog dialog, Object data, int mode) {
        this.mode = mode;
        this.context = context;
        this.dialog = dialog;
        this.data = data;
    }

    /**
     * Fixes mode at 3, so the callback is stored in data and is run before the dialog closes.
     */
    public MultiActionClickListener(DialogHelper.Callback dialogClickListener, Context context, CustomDialog dialog) {
        this.mode = 3;
        this.data = dialogClickListener;
        this.context = context;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Context context = (Context) this.context;
                CustomDialog dialog = (CustomDialog) this.dialog;
                ArrayList dataEntityList = (ArrayList) this.data;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(dataEntityList, "$dataEntityList");
                // The confirm dialog closes before deletion starts, and the loading dialog shown
                // next is dismissed again before onClick returns.
                DialogHelper.dismissSafely(context, dialog);
                Dialog loadingDialog = DialogHelper.showLoadingDialog(context, context.getResources().getString(R.string.str_loading), null);
                Iterator iterator = dataEntityList.iterator();

                // Counts only files whose deletion succeeded, so three selected files with one
                // failing gives 2, and only those two have their file_info rows removed and are
                // rescanned.
                int deletedCount = 0;
                while (iterator.hasNext()) {
                    VideoFileData next = (VideoFileData) iterator.next();
                    String filePathSaveInDb = next.getFilePathSaveInDb();
                    if (FileUtils2.deleteFile(filePathSaveInDb)) {
                        deletedCount++;
                        MediaUtils.execSql("delete from file_info where file_path = ?", new String[]{filePathSaveInDb});
                        MediaUriHelper.INSTANCE.scanVideoFile(next);
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Posted on every run, even when nothing was deleted, while the second event and
                // the success toast follow only when deletedCount is above zero, so a run that
                // deletes nothing shows no toast.
                EventBus.getDefault().post(new MyEvent(10001, null));
                if (deletedCount > 0) {
                    EventBus.getDefault().post(new MyEvent(10011, null));
                    Toast.makeText(context, R.string.str_del_success, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                Context context2 = (Context) this.context;
                Dialog dialog3 = (Dialog) this.dialog;
                View.OnClickListener listener = (View.OnClickListener) this.data;
                Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // Dismissal is skipped when the context is not an Activity, the Activity is
                // finishing or the dialog is already hidden, and any exception from dismiss is
                // swallowed so the forwarded click below still runs.
                if (context2 instanceof Activity && !((Activity) context2).isFinishing() && dialog3.isShowing()) {
                    try {
                        dialog3.dismiss();
                    } catch (Exception e) {
                        String exc = e.toString();
                        if (MediaUtils.debug && exc != null) {
                            Thread.currentThread().getName();
                        }
                    }
                }
                // Forwards the same view so the delegate sees the original click source.
                listener.onClick(view);
                return;
            case 2:
                Context context3 = (Context) this.context;
                CustomDialog dialog4 = (CustomDialog) this.dialog;
                DownloadEntity dataEntity2 = (TaskEntity) this.data;
                Intrinsics.checkNotNullParameter(dialog4, "$dialog");
                Intrinsics.checkNotNullParameter(dataEntity2, "$dataEntity");
                if (context3 instanceof Activity && !((Activity) context3).isFinishing() && dialog4.isShowing()) {
                    try {
                        dialog4.dismiss();
                    } catch (Exception e) {
                        String exc = e.toString();
                        if (MediaUtils.debug && exc != null) {
                            Thread.currentThread().getName();
                        }
                    }
                }
                DownloadTaskManager taskManager = DownloadTaskManager.INSTANCE;
                // Stop and drop only the first queued task that writes this file.
                int index = 0;
                // index is kept by hand alongside the for-each so the match can be removed by
                // position, and the removal is followed at once by break, so the iterator is never
                // advanced after the list changes.
                for (Object item : DownloadTaskManager.tasks) {
                    int nextIndex = index + 1;
                    DownloadTask downloadTask = (DownloadTask) item;
                    // Matching compares file names only, not full paths.
                    if (!Intrinsics.areEqual(downloadTask.getFilename(), dataEntity2.getFile().getName())) {
                        index = nextIndex;
                        continue;
                    }
                    String logMessage = "删除任务 1、暂停要删除的任务 " + downloadTask.getFilename();
                    if (MediaUtils.debug && logMessage != null) {
                        Thread.currentThread().getName();
                    }
                    // A task that has not completed (pending or running) is cancelled in the
                    // download dispatcher.
                    if (StatusUtil.isCompletedOrUnknown(downloadTask) != StatusUtil.Status.COMPLETED) {
                        downloadTask.cancel();
                    }
                    DownloadTaskManager.tasks.remove(index);
                    break;
                }
                // The result of the file deletion is ignored, so the success or failure reported
                // to the user depends only on whether the file_info row deletion returns true.
                FileUtils2.deleteFile(dataEntity2.getFile().getPath());
                if (MediaUtils.execSql("delete from file_info where file_path = ?", new String[]{dataEntity2.getFile().getPath()})) {
                    EventBus.getDefault().post(new MyEvent(10024, null));
                    Toast.makeText(context3, R.string.str_del_success, Toast.LENGTH_SHORT).show();
                    return;
                }
                EventBus.getDefault().post(new MyEvent(10001, null));
                Toast.makeText(context3, R.string.str_del_fail, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                DialogHelper.Callback dialogClickListener = (DialogHelper.Callback) this.data;
                Context context4 = (Context) this.context;
                CustomDialog dialog5 = (CustomDialog) this.dialog;
                Intrinsics.checkNotNullParameter(dialogClickListener, "$dialogClickListener");
                Intrinsics.checkNotNullParameter(dialog5, "$dialog");
                // The callback runs before the dialog is dismissed, and it runs even when the
                // context is not an Activity or is finishing, in which cases the dialog is left as
                // it is.
                dialogClickListener.execute();
                if (context4 instanceof Activity) {
                    if (((Activity) context4).isFinishing()) {
                        return;
                    }
                    if (dialog5.isShowing()) {
                        try {
                            dialog5.dismiss();
                            return;
                        } catch (Exception e) {
                            String exc = e.toString();
                            if (MediaUtils.debug) {
                                if (exc != null) {
                                    Thread.currentThread().getName();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
