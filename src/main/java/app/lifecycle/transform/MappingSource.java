/*
 * Declares a wrapper from element type T to R but adds no conversion.
 */
package app.lifecycle.transform;

import source.BaseSource;

public final class MappingSource<T, R> extends AbstractTransform<T, R> {
    public MappingSource(final BaseSource<T> source) {
        super(source);
    }
}
