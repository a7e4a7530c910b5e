/*
 * Builds a javascript: URL that calls a named function on window.omidBridge, but only when that
 * object is defined, and loads the URL into a WebView. Each argument is rendered in turn: null
 * becomes an empty string literal, and strings become escaped double-quoted literals unless they
 * start with "{". Anything else is appended through its string form. A null WebView makes the call
 * do nothing. The load is posted to the WebView's handler when the caller runs on another looper.
 */
package app.omid;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

public final class OmidJsBridge {
    public static OmidJsBridge instance = new OmidJsBridge();

    @VisibleForTesting
    public final void invokeBridge(WebView webView, String functionName, Object... args) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("javascript: if(window.omidBridge!==undefined){omidBridge.").append(functionName).append("(");
            if (args.length > 0) {
                int length = args.length;
                for (int i = 0; i < length; i++) {
                    Object obj = args[i];
                    if (obj == null) {
                        sb.append('\"').append('\"');
                    } else if (obj instanceof String) {
                        String text = obj.toString();
                        // JSON objects are passed unquoted
                        if (text.startsWith("{")) {
                            sb.append(text);
                        } else {
                            // Escaping keeps quotes or newlines inside the text from ending the
                            // literal early.
                            sb.append('\"').append(escapeJs(text)).append('\"');
                        }
                    } else {
                        sb.append(obj);
                    }
                    sb.append(",");
                }
                // Drops the trailing comma, so the arguments ("a", 3) for a function f produce
                // omidBridge.f("a",3).
                sb.setLength(sb.length() - 1);
            }
            sb.append(")}");
            String script = sb.toString();
            Handler handler = webView.getHandler();
            // Load on the WebView's own thread
            if (handler != null && Looper.myLooper() != handler.getLooper()) {
                handler.post(new WebViewUrlLoader(webView, script));
                return;
            }
            // Also reached when the WebView has no handler yet, in which case the load runs on the
            // calling thread.
            webView.loadUrl(script);
        }
    }

    private static String escapeJs(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
