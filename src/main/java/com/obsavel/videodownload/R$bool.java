/*
 * Declares an empty final class; it holds no members at all.
 */
package com.obsavel.videodownload;

public final class R$bool {
}
