/*
 * Empty final resource holder class with no members.
 */
package com.lornelio.ads;

public final class R$string {
}
