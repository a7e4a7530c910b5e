/*
 * Pairs a JS host with a WebView and a content type. Session id, referrer and base URL always
 * start null and are final. pendingCalls and handlers start empty, and although the references are
 * final, the lists and maps they point to can still be changed.
 */
package webview.bridge;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import host.JsHost;

public final class WebViewBridge {

  public WebViewBridge(JsHost jsHost, WebView webView, ContentType contentType) {
    this.jsHost = jsHost;
    this.webView = webView;
    this.sessionId = null;
    this.contentType = contentType;
    this.referrer = null;
    this.baseUrl = null;
  }

  public final JsHost jsHost;
  public final WebView webView;
  public final String sessionId;
  public final ContentType contentType;
  @Nullable public final String referrer;
  public final String baseUrl;

  public final ArrayList pendingCalls = new ArrayList();
  public final HashMap handlers = new HashMap();
}
