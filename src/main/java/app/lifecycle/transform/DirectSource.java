/*
 * A BaseSource subtype that declares no members and adds nothing.
 */
package app.lifecycle.transform;

import source.BaseSource;

public final class DirectSource<T> extends BaseSource<T> {
}
