/*
 * Glide Resource holding a File as is: get returns it, the resource class is the held object's
 * runtime class, the size is fixed at 1, and recycle does nothing.
 */
package app.fetch;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public final class FileFetcher implements Resource {
    public final Object file;

    public FileFetcher(File obj) {
        Objects.requireNonNull(obj, "Argument must not be null");
        file = obj;
    }

    @Override
    public final Class getResourceClass() {
        return file.getClass();
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
