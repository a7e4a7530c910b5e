/*
 * Abstract hook that displays an image model of any type in a given view.
 */
package com.sysalor.ad.adbase;

import android.content.Context;
import android.view.View;

/**
 * 广告图片加载器
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object model, View imageView);
}
