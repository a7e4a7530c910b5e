/*
 * Wraps a source of the same element type and adds no behaviour.
 */
package app.lifecycle.transform;

import source.BaseSource;

public final class BufferedSource<T> extends AbstractTransform<T, T> {
    public BufferedSource(final BaseSource<T> source) {
        super(source);
    }
}
