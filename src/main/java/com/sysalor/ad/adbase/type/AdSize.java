/*
 * Immutable width and height pair of an ad, compared by reference because equals is not
 * overridden.
 */
package com.sysalor.ad.adbase.type;

import java.io.Serializable;

/**
 * 广告尺寸. Serializable because AdBean travels as an Intent extra.
 */
public final class AdSize implements Serializable {
    /**
     * The 320 by 50 banner size, shared as one constant instance.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
