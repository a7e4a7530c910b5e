/*
 * Same-type wrapper over a BaseSource with no members of its own.
 */
package app.lifecycle.transform;

import source.BaseSource;

public final class ChainSource<T> extends AbstractTransform<T, T> {
    public ChainSource(final BaseSource<T> source) {
        super(source);
    }
}
