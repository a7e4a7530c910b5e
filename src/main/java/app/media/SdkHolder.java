package app.media;

import x0.SdkManager;

/**
 * The SDK manager created at application start.
 */
public final class SdkHolder {
    public static SdkManager sdkManager;

    private SdkHolder() {
    }
}
