package app.media;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.obsavel.maincomponent.app.VideoDownApplication;

import java.io.File;

public final class StorageUtils {

    /**
     * The directory downloads are written to. Below Android 10 it is the shared DCIM/DownloaderForTI
     * folder; from Android 10 on it is the app's own download folder, from which finished files are
     * copied into the same shared folder through MediaStore (MediaUriHelper.saveToMediaStore).
     */
    public static String getDownloadDir() {
        File dir;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            dir = new File(getPublicDir());
        } else {
            Context context = VideoDownApplication.instanceLock.getInstance();
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The shared folder where the user finds the downloaded videos and pictures.
     */
    public static String getPublicDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "DownloaderForTI";
    }
}
