// Stand-in for Google Mobile Ads' VideoController (video of a banner; the stand-in never plays one).
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void stop() {
    }

    public abstract static class VideoLifecycleCallbacks {
    }
}
