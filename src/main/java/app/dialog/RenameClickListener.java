/*
 * Confirms a rename from the rename dialog. It validates the text in etContent, builds the target
 * path beside the current file, rejects a path already recorded in the file_info table, and then
 * runs RenameFileTask in the view model's coroutine scope. The fields are typed Object and cast
 * according to mode; only mode 0 is handled, and the constructor always sets it.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import app.media.MediaUtils;
import app.viewmodel.CompleteHandler;
import app.viewmodel.ErrorHandler;
import viewmodel.LaunchExceptionHandler;
import app.viewmodel.SafeLaunchContinuation;
import app.viewmodel.job.RenameFileTask;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

/** @noinspection ALL*/
public final class RenameClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final Object dialog;
    public final Object videoFileData;
    public final Object tvSettingVideoZoomModeBatch;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CustomDialog dialog = (CustomDialog) this.dialog;
                VideoFileData videoFileData = (VideoFileData) this.videoFileData;
                // Holds the file name and its extension
                String[] mimeTypeArr = (String[]) this.tvSettingVideoZoomModeBatch;
                DownloadDialogViewModel viewModel = (DownloadDialogViewModel) this.extra;
                // Only a completely empty name is rejected; text made of spaces passes.
                if (((EditText) dialog.findViewById(R.id.etContent)).getText().toString().length() == 0) {
                    Toast.makeText(VideoDownApplication.instanceLock.getInstance(), R.string.str_rename_empty_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // oldPath is the path stored in the database. The duplicate check below runs only
                // when the path field is non-empty; otherwise the rename is launched without it.
                String oldPath = videoFileData.getFilePathSaveInDb();
                if (!TextUtils.isEmpty(videoFileData.path)) {
                    File file = new File(oldPath);
                    // mimeTypeArr needs at least two entries, with index 1 as the extension.
                    // Example: old path /sd/v/a.mp4, input b and extension mp4 give /sd/v/b.mp4;
                    // an empty extension gives /sd/v/b.
                    CharSequence newPath = (TextUtils.isEmpty(mimeTypeArr[1])) ?
                            TextUtils.concat(file.getParent(), File.separator, ((EditText) dialog.findViewById(R.id.etContent)).getText().toString())
                            : TextUtils.concat(file.getParent(), File.separator, ((EditText) dialog.findViewById(R.id.etContent)).getText().toString(), ".", mimeTypeArr[1]);
                    // A match against any row's file_path aborts with a toast and leaves the
                    // dialog open.
                    if (MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{newPath.toString()})) {
                        Toast.makeText(VideoDownApplication.instanceLock.getInstance(), R.string.str_rename_repeat_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Without a view model nothing is launched and the dialog stays open.
                if (viewModel != null) {
                    String newName = ((EditText) dialog.findViewById(R.id.etContent)).getText().toString();
                    RenameFileTask task = new RenameFileTask(videoFileData, newName, oldPath, context, dialog);
                    ErrorHandler onError = ErrorHandler.INSTANCE;
                    CompleteHandler onComplete = CompleteHandler.INSTANCE;
                    // Launching in viewModelScope ties the task to the view model's lifetime. The
                    // task is wrapped with the shared ErrorHandler and CompleteHandler singletons.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), new LaunchExceptionHandler(viewModel, onError),
                            CoroutineStart.DEFAULT, new SafeLaunchContinuation(task, onError, onComplete, null));
                }
                return;
            }
            default:
                return;
        }
    }

    public RenameClickListener(CustomDialog dialog, VideoFileData videoFileData, String[] tvSettingVideoZoomModeBatch, DownloadDialogViewModel extra, Context context) {
        this.mode = 0;
        this.dialog = dialog;
        this.videoFileData = videoFileData;
        this.tvSettingVideoZoomModeBatch = tvSettingVideoZoomModeBatch;
        this.extra = extra;
        this.context = context;
    }
}
