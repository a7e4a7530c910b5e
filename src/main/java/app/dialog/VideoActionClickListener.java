/*
 * Confirms deletion of a downloaded video. In mode 0, it takes the file path stored in the
 * database and runs DeleteFileTask in the view model's coroutine scope with the shared error and
 * completion handlers. The Object fields are cast at click time, so a wrong type fails then with a
 * ClassCastException, not at construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.viewmodel.CompleteHandler;
import app.viewmodel.ErrorHandler;
import viewmodel.LaunchExceptionHandler;
import app.viewmodel.SafeLaunchContinuation;
import app.viewmodel.job.DeleteFileTask;

import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

/** @noinspection ALL*/
public final class VideoActionClickListener implements View.OnClickListener {
    /**
     * The fields are untyped and mode decides their casts: 0 expects VideoFileData,
     * DownloadDialogViewModel and CustomDialog; no other mode is handled.
     */
    public final int mode;
    public final Object data;
    public final Object callback;
    public final Context context;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            // Delete the video file through the view model
            VideoFileData videoFileData = (VideoFileData) data;
            DownloadDialogViewModel viewModel = (DownloadDialogViewModel) callback;
            CustomDialog dialog = (CustomDialog) this.dialog;
            // The path is read before the view model check, so data must be a non-null
            // VideoFileData even when no view model is given.
            String path = videoFileData.getFilePathSaveInDb();
            // Without a view model nothing runs and the dialog is left as is.
            if (viewModel != null) {
                DeleteFileTask task = new DeleteFileTask(path, context, dialog);
                ErrorHandler onError = ErrorHandler.INSTANCE;
                CompleteHandler onComplete = CompleteHandler.INSTANCE;
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), new LaunchExceptionHandler(viewModel, onError),
                        CoroutineStart.DEFAULT, new SafeLaunchContinuation(task, onError, onComplete, null));
            }
            return;
        }
    }

    /**
     * Unlike the other listeners, the caller picks the mode here.
     */
    public VideoActionClickListener(Object data, Object callback, Context context, Dialog dialog, int mode) {
        this.mode = mode;
        this.data = data;
        this.callback = callback;
        this.context = context;
        this.dialog = dialog;
    }
}
