package com.obsavel.videodownload.app;

import imageloader.BaseGlideModule;

/**
 * Adds nothing to BaseGlideModule; all Glide setup comes from the base class.
 */
public class CustomAppGlideModule extends BaseGlideModule {
    public CustomAppGlideModule() {
    }
}
