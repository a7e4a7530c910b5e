/*
 * When the user confirms a retry after a failed download, this callback logs a confirmation event
 * using the fragment's context and then calls the fragment's checkRewardAndParse again.
 */
package app.download.click;

import app.dialog.DialogHelper;
import app.analytics.AnalyticsTracker;

import com.obsavel.videodownload.mvp.ui.fragment.UrlDownloadFragment;

/**
 * 失败之后重试 回调
 */
public final class RetryDialogCallback implements DialogHelper.Callback {
    public final UrlDownloadFragment fragment;

    public RetryDialogCallback(UrlDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        AnalyticsTracker.with(this.fragment.getContext()).logEvent("下载失败重试弹窗选是", "下载失败重试弹窗选是");
        UrlDownloadFragment fragment = this.fragment;
        int defaultType = UrlDownloadFragment.DEFAULT_TYPE;
        fragment.checkRewardAndParse();
    }
}
