/*
 * Empty final class; it declares no fields, constants or methods.
 */
package com.obsavel.maincomponent;

public final class R$dimen {
}
