package web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog.DialogHelper;

import com.obsavel.videodownload.mvvm.ui.activity.InterAdWebViewActivity;

/**
 * Web links of the ad landing page open in place; other schemes (market:, intent:, ...) go to the
 * app that handles them. The loading dialog closes once the page has loaded or failed.
 */
public final class InterAdWebViewClient extends WebViewClient {
    private final InterAdWebViewActivity activity;

    public InterAdWebViewClient(InterAdWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        activity.new JavaScriptBridge().openBrowser(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DialogHelper.dismissSafely(activity, activity.loadingDialog);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            DialogHelper.dismissSafely(activity, activity.loadingDialog);
        }
    }
}
