// Stand-in for the IAB Open Measurement SDK's session state publisher: pushes state into the ad WebView's omidBridge.
package webview.bridge;

import android.webkit.WebView;

import app.omid.OmidJsBridge;

public final class AdSessionStatePublisher {
    private final WebView webView;

    public AdSessionStatePublisher(WebView webView) {
        this.webView = webView;
    }

    public void setDeviceVolume(float volume) {
        OmidJsBridge.instance.invokeBridge(webView, "setDeviceVolume", volume);
    }
}
