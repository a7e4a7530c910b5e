/*
 * Registers a finished download. The file is saved to the media store, and its file_info row is
 * marked with download_type 1 and moved to the new path when saving changed it; if no row exists,
 * one is inserted. The saved file's VideoFileData is then returned. The Context, path and URL are
 * fixed at construction, and create copies them into each new instance.
 */
package app.repository;

import android.content.Context;
import android.text.TextUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.io.File;

import kotlin.text.StringsKt;

import app.media.MediaUtils;
import app.media2.MediaUriHelper;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obsavel.videodownload.mvvm.model.MainRepository$saveDataToDbAndMedia$2", f = "MainRepository.kt", l = {}, m = "invokeSuspend")
public final class MediaSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String filePath;
    public final String downloadUrl;

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        Context context = this.context;
        // A null context, a blank path or a file that does not exist ends the work with null,
        // touching neither the media store nor the database.
        if (context == null) {
            return null;
        }
        String path = this.filePath;
        if ((path == null || StringsKt.isBlank(path)) || !new File(this.filePath).exists()) {
            return null;
        }
        MediaUriHelper mediaUriHelper = MediaUriHelper.INSTANCE;
        String saveToMediaStore = mediaUriHelper.saveToMediaStore(context, new File(this.filePath));
        String originalPath = this.filePath;
        // When the media store gives no new path, the original path is used, so the update below
        // keeps the row's file_path.
        if (saveToMediaStore == null) {
            saveToMediaStore = originalPath;
        }
        if (MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{this.filePath})) {
            if (TextUtils.equals(saveToMediaStore, this.filePath)) {
                MediaUtils.execSql("update file_info set download_type=? where file_path=?", new Object[]{1, this.filePath});
            } else {
                MediaUtils.execSql("update file_info set download_type=?,file_path=? where file_path=?", new Object[]{1, saveToMediaStore, this.filePath});
            }
        } else {
            String url = this.downloadUrl;
            // Without a URL no row is inserted, yet the file data is still looked up and returned
            // below.
            if (!(url == null || StringsKt.isBlank(url))) {
                MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)", new Object[]{saveToMediaStore, this.downloadUrl, 1});
            }
        }
        // The lookup uses the saved path, which may differ from filePath, and any null it yields
        // goes back to the caller.
        return mediaUriHelper.getVideoFileFromPath(context, saveToMediaStore, false);
    }

    public MediaSaver(Context context, String filePath, String downloadUrl, Continuation<? super MediaSaver> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
        this.filePath = filePath;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MediaSaver(this.context, this.filePath, this.downloadUrl, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((MediaSaver) (Object) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
