/*
 * Wraps a source with an unchanged element type and adds no logic.
 */
package app.lifecycle.transform;

import source.BaseSource;

public final class IdentitySource<T> extends AbstractTransform<T, T> {
    public IdentitySource(final BaseSource<T> source) {
        super(source);
    }
}
