/*
 * Routes four unrelated callbacks through one class. Each interface method casts the captured
 * target to the single type it expects and works on it. A language-list click is debounced through
 * the static fields of ClickDebouncer and then marks one LanguageBean as selected. An RxJava
 * subscription produces a video thumbnail through a shared LruCache guarded by a lock. An activity
 * result moves the splash flow on, and a pull-to-refresh asks for storage permission. Which method
 * runs depends only on the interface the instance is registered as, so the target given to the
 * constructor must match that use.
 */
package androidx.core.view.inputmethod;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ClickDebouncer;
import app.media.MediaUtils;
import app.download.click.RefreshHistoryAction;
import app.download.click.SwipeRefreshStopAction;
import app.media2.BitmapCache;
import app.media2.FileUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obsavel.videodownload.mvp.ui.activity.SplashActivity;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;
import com.obsavel.videodownload.mvvm.ui.adapter.SplashLanguageAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

import app.analytics.AnalyticsTracker;

public final class CallbackDispatcher implements ObservableOnSubscribe, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public final int type;
    /**
     * Cast to LanguageActivity, VideoFileData, SplashActivity or DownloadRecordFragment, depending
     * on which callback fires; a target of the wrong class fails with ClassCastException.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        LanguageActivity this$0 = (LanguageActivity) this.target;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        // a second click on the same view within 100 ms is ignored
        Integer viewId = view.getId();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - ClickDebouncer.lastClickTime;
        // The time is recorded on every click, even an ignored one, so a run of taps each under
        // 100 ms apart stays ignored: taps at 0, 80 and 150 ms give gaps of 80 and 70, and only
        // the first tap counts.
        ClickDebouncer.lastClickTime = currentTimeMillis;
        int lastId = ClickDebouncer.lastClickId;
        boolean repeated;
        // A click on a different view, or one at least 100 ms after the last, is accepted, and its
        // id becomes the one that later clicks are compared with.
        if (viewId == null || lastId != viewId.intValue() || elapsed >= 100L) {
            ClickDebouncer.lastClickId = viewId != null ? viewId.intValue() : 0;
            repeated = false;
        } else {
            ClickDebouncer.lastClickId = viewId;
            repeated = true;
        }
        if (!repeated) {
            SplashLanguageAdapter splashLanguageAdapter = this$0.adapter;
            if (splashLanguageAdapter != null) {
                ((LanguageBean) splashLanguageAdapter.getData().get(position)).setSelect(true);
                int size = splashLanguageAdapter.getData().size();
                for (int index = 0; index < size; index++) {
                    if (index != position && ((LanguageBean) splashLanguageAdapter.getData().get(index)).getSelect()) {
                        ((LanguageBean) splashLanguageAdapter.getData().get(index)).setSelect(false);
                    }
                }
                // A whole-list refresh redraws both the newly selected row and the row that was
                // just cleared.
                splashLanguageAdapter.notifyDataSetChanged();
            }
            // Stored whether or not the adapter exists.
            this$0.pendingIndex = position;
        }
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        VideoFileData videoFileData = (VideoFileData) this.target;
        Intrinsics.checkNotNullParameter(videoFileData, "$videoFileData");
        String name = videoFileData.name;
        LruCache<String, Bitmap> lruCache = BitmapCache.cache;
        Bitmap bitmap;
        // The lock on BitmapCache.class is held only around get and put, not during thumbnail
        // extraction, so two concurrent misses for one name each extract a thumbnail and the later
        // put wins.
        synchronized (BitmapCache.class) {
            bitmap = lruCache.get(name);
        }
        // Entries are keyed by file name, while extraction uses the path. A miss caches the result
        // only when extraction returned a bitmap, so a failed extraction is tried again on the
        // next subscription.
        if (bitmap == null) {
            bitmap = FileUtils2.getVideoThumbnail(videoFileData.path);
            if (bitmap != null) {
                String name2 = videoFileData.name;
                LruCache<String, Bitmap> lruCache2 = BitmapCache.cache;
                synchronized (BitmapCache.class) {
                    lruCache2.put(name2, bitmap);
                }
            }
        }
        // The result, when one was made, is emitted once and
        // then the stream completes.
        if (bitmap != null) {
            emitter.onNext(bitmap);
        }
        emitter.onComplete();
        String content = "-----:" + videoFileData;
        if (MediaUtils.debug && content != null) {
            Thread.currentThread().getName();
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        SplashActivity this$0 = (SplashActivity) this.target;
        ActivityResult it = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // -1 is Activity.RESULT_OK; any other result code does nothing.
        if (it.getResultCode() == -1) {
            this$0.goNext(0L);
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        DownloadRecordFragment this$0 = (DownloadRecordFragment) this.target;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        // Permission is requested only while the fragment is attached to an activity; both actions
        // are built on the fragment and handed to MediaUtils.
        if (activity != null) {
            MediaUtils.requestStoragePermission(activity, new RefreshHistoryAction(this$0), new SwipeRefreshStopAction(this$0));
        }
        // The refresh event is logged even when no activity is attached, in which case getInstance
        // receives null.
        AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("HISTORY_CLICK_REFRESH", "历史界面下拉刷新");
    }


}
