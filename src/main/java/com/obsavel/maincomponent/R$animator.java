/*
 * Empty final class with no members, so nothing can be referenced.
 */
package com.obsavel.maincomponent;

public final class R$animator {
}
