/*
 * Holds one shared Companion and one shared Defaults instance, both empty holder classes created
 * once at class load.
 */
package app.ads;

import java.util.HashMap;

public final class AdConstants {
    public static final Companion Companion = new Companion();

    static {
        new HashMap<>();
    }

    public static final Defaults defaults = new Defaults();

    public static final class Companion {}

    public static final class Defaults {}
}
