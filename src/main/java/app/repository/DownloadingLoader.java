/*
 * Reads every file_info row whose download_type is not 1 into DownloadEntity objects, ordered by
 * state so that type 0 rows come first, then -1, then 2, then any other type. The body is reached
 * through the coroutine entry points or directly through getData, and it keeps no state between
 * calls.
 */
package app.repository;

import android.database.Cursor;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.download2.DownloadDbHelper;
import app.download2.DownloadEntity;
import app.media.MediaUtils;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obsavel.videodownload.mvvm.model.DownloadingRepository$getData$2", f = "DownloadingRepository.kt", l = {}, m = "invokeSuspend")
public final class DownloadingLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        ArrayList arrayList = new ArrayList();
        try {
            // The CASE maps 0 to 1, -1 to 2, 2 to 3 and anything else to 4, and download_type
            // breaks ties; rows of types 5, -1, 3, 0 and 2 come out as 0, -1, 2, 3, 5.
            Cursor rawQuery = DownloadDbHelper.getInstance().getReadableDatabase().rawQuery("select * from file_info where download_type<>1 order by CASE download_type WHEN 0 THEN 1 WHEN -1 THEN 2 WHEN 2 THEN 3 ELSE 4 END, download_type", null);
            try {
            while (rawQuery.moveToNext()) {
                String filePath = rawQuery.getString(rawQuery.getColumnIndexOrThrow("file_path"));
                String downloadUrl = rawQuery.getString(rawQuery.getColumnIndexOrThrow("download_url"));
                int downloadType = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("download_type"));
                long currentOffset = rawQuery.getLong(rawQuery.getColumnIndexOrThrow("current_offset"));
                long totalLength = rawQuery.getLong(rawQuery.getColumnIndexOrThrow("total_length"));
                String downloadFrom = rawQuery.getString(rawQuery.getColumnIndexOrThrow("download_from"));
                DownloadEntity downloadEntity = new DownloadEntity();
                // The File is built from the stored path without checking that it exists.
                downloadEntity.setFile(new File(filePath));
                downloadEntity.setDownloadType(downloadType);
                downloadEntity.setDownloadUrl(downloadUrl);
                downloadEntity.setFilePath(filePath);
                downloadEntity.setCurrentOffset(currentOffset);
                downloadEntity.setTotalLength(totalLength);
                downloadEntity.setDownloadFrom(downloadFrom);
                arrayList.add(downloadEntity);
            }
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws partway
                // through.
                rawQuery.close();
            }
        } catch (Exception e) {
            // On failure the rows read before it are still returned, so callers may get a partial
            // list but never null.
            String message = e.getMessage();
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
        }
        return arrayList;
    }

    /**
     * The body run in place, for callers already on IO.
     */
    public static List<DownloadEntity> getData() {
        // Runs the body on the calling thread with a null continuation and returns its list.
        return (List<DownloadEntity>) new DownloadingLoader(null).invokeSuspend(Unit.INSTANCE);
    }

    public DownloadingLoader(Continuation<? super DownloadingLoader> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DownloadingLoader((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Builds the instance directly rather than through create; the result is the same, a fresh
        // loader whose body runs to completion.
        return new DownloadingLoader((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }
}
