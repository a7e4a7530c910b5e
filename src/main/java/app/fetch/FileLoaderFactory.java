package app.fetch;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import l.g_2;
import l.i_2;

import o.v_2;

public final class FileLoaderFactory implements i_2 {
    @Override
    public final boolean a(@NonNull Object obj, @NonNull g_2 options) throws IOException {
        File file = (File) obj;
        return true;
    }

    @Override
    public final v_2 b(@NonNull Object obj, int i, int i2, @NonNull g_2 options) throws IOException {
        return new FileFetcher((File) obj);
    }
}
