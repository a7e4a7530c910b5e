/*
 * Glide ResourceDecoder that accepts every File source and decodes it by wrapping that same File
 * in a FileFetcher. Nothing is read from disk, and the requested width, height and options are
 * ignored.
 */
package app.fetch;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public final class FileLoaderFactory implements ResourceDecoder {
    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // The cast throws ClassCastException if the source is not a File.
        File file = (File) obj;
        return true;
    }

    @Override
    public final Resource decode(@NonNull Object obj, int i, int i2, @NonNull Options options) throws IOException {
        return new FileFetcher((File) obj);
    }
}
