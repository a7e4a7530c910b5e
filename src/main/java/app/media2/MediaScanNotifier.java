/*
 * Asks the system media scanner to index one file. The constructor connects at once; the connected
 * callback then scans the file's absolute path, and the completion callback disconnects. A caller
 * only constructs an instance and keeps no reference to it.
 */
package app.media2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    public final File file;
    public final MediaScannerConnection scan;

    public MediaScanNotifier(Context context, File file) {
        this.file = file;
        MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(context, this);
        this.scan = mediaScannerConnection;
        mediaScannerConnection.connect();
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public final void onMediaScannerConnected() {
        this.scan.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override // android.media.MediaScannerConnection.MediaScannerConnectionClient
    public final void onScanCompleted(String str, Uri uri) {
        this.scan.disconnect();
    }
}
