/*
 * No-argument Kotlin callback that stops the pull-to-refresh spinner of its
 * DownloadRecordFragment's history list and returns Unit. The srlHistory view comes from the
 * fragment's view cache and is used without a null check, so the fragment's view must exist when
 * it runs.
 */
package app.download.click;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SwipeRefreshStopAction extends Lambda implements Function0 {
    public final DownloadRecordFragment fragment;

    public SwipeRefreshStopAction(DownloadRecordFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        ((SwipeRefreshLayout) fragment._$_findCachedViewById(R.id.srlHistory)).setRefreshing(false);
        return Unit.INSTANCE;
    }
}
