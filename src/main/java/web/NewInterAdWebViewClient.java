package web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog.DialogHelper;

import com.obsavel.videodownload.mvvm.ui.activity.NewInterAdWebViewActivity;

/**
 * Links of the ad landing page go through the activity's handleUrl: store links, other schemes and
 * links marked lz_open_browser=1 leave the WebView, the rest load in place. The loading dialog
 * closes once the page has loaded or failed.
 */
public final class NewInterAdWebViewClient extends WebViewClient {
    private final NewInterAdWebViewActivity activity;
    private final WebView webView;

    public NewInterAdWebViewClient(NewInterAdWebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            return activity.handleUrl(webView.getContext(), url);
        } catch (Exception e) {
            // No app takes the link: the page stays where it is.
            return true;
        }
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
