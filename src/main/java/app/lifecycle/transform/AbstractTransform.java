/*
 * Base class for sources that wrap another BaseSource; its constructor stores nothing from it.
 */
package app.lifecycle.transform;

import source.BaseSource;

public abstract class AbstractTransform<T, R> extends BaseSource<R> {
    public AbstractTransform(final BaseSource<T> source) {
    }
}
