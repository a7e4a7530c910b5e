/*
 * Runnable that loads a stored javascript: string into its WebView when run. OmidJsBridge posts it
 * to the WebView's handler.
 */
package app.omid;

import android.webkit.WebView;

public final class WebViewUrlLoader implements Runnable {
    public final WebView webView;
    public final String script;

    public WebViewUrlLoader(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        this.webView.loadUrl(this.script);
    }
}
