/*
 * Subclasses Glide's AppGlideModule without overriding any method, keeping Glide's defaults.
 */
package com.obsavel.videodownload.app;

import com.bumptech.glide.module.AppGlideModule;

public class CustomAppGlideModule extends AppGlideModule {
    public CustomAppGlideModule() {
    }
}
