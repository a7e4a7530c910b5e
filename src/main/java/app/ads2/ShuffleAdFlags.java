/*
 * Holds one shared mutable Boolean flag that starts as false.
 */
package app.ads2;

public final class ShuffleAdFlags {
    public static Boolean flag = false;
}
