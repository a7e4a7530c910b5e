/*
 * WebViewClient bound to a WebViewActivity that dismisses the activity's loading dialog when the
 * page finishes or its main frame fails to load.
 */
package listener;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavel.videodownload.mvp.ui.activity.WebViewActivity;

/**
 * Closes the web page's loading dialog once the page has loaded or failed.
 */
public final class CustomWebViewClient extends WebViewClient {
    private final WebViewActivity activity;

    public CustomWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissLoading();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of subresources such as images or scripts are ignored, so only a failed main page
        // ends the loading state early.
        if (request.isForMainFrame()) {
            dismissLoading();
        }
    }

    private void dismissLoading() {
        // Skips when there is no dialog, it is already hidden, or the activity is finishing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
