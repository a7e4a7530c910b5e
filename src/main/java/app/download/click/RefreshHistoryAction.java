/*
 * No-argument Kotlin callback that asks its DownloadRecordFragment to ensure storage permission
 * when invoked and returns Unit, so Kotlin code can hold the call as a function value.
 */
package app.download.click;

import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshHistoryAction extends Lambda implements Function0 {
    public final DownloadRecordFragment fragment;

    public RefreshHistoryAction(DownloadRecordFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.ensureStoragePermission();
        return Unit.INSTANCE;
    }
}
