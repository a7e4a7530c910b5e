package app.fetch;

import java.io.File;
import java.util.Objects;

import o.v_2;

public final class FileFetcher implements v_2 {
    public final Object file;

    public FileFetcher(File obj) {
        Objects.requireNonNull(obj, "Argument must not be null");
        file = obj;
    }

    @Override
    public final Class c() {
        return file.getClass();
    }

    @Override
    public final void b() {
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // The size is fixed at 1 whatever the file holds.
        return 1;
    }
}
