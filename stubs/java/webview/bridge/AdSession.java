// Stand-in for the IAB Open Measurement SDK's ad session: holds the publisher of its WebView's state.
package webview.bridge;

import android.webkit.WebView;

public final class AdSession {
    public final AdSessionStatePublisher statePublisher;

    public AdSession(WebView webView) {
        this.statePublisher = new AdSessionStatePublisher(webView);
    }
}
