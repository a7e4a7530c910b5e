/*
 * Declares an empty final class with no fields or methods.
 */
package com.obsavel.videodownload;

public final class R$animator {
}
