package app.media2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Posted by DelayedScriptChromeClient once the page has loaded: runs the parse script's analysis()
 * in the page and hands the decoded result to the callback.
 */
public final class DelayedScriptTask implements Runnable {
    public final WebView webView;
    public final String script;
    public final ValueCallback resultCallback;

    public DelayedScriptTask(WebView webView, String script, ValueCallback resultCallback) {
        this.webView = webView;
        this.script = script;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        webView.evaluateJavascript("javascript:" + script + ";analysis()", new VideoInfoCallback(resultCallback, 1));
    }
}
