package androidx.core.view.inputmethod;

import runtime.NullChecks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.Display;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import utils.Callbacks;
import app.media.ClickDebouncer;
import app.media.MediaUtils;
import app.download.click.RefreshHistoryAction;
import app.download.click.SwipeRefreshStopAction;
import app.media2.BitmapCache;
import app.media2.FileUtils2;
import adapter.ItemClickListener;

import com.applovin.exoplayer2.a.j_2;
import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.i.k_2;
import com.applovin.exoplayer2.m.m_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.tbruyelle.rxpermissions2.Permission;
import com.obsavel.videodownload.mvp.ui.activity.SplashActivity;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadRecordFragment;
import com.obsavel.videodownload.mvvm.model.bean.LanguageBean;
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity;
import com.obsavel.videodownload.mvvm.ui.adapter.SplashLanguageAdapter;

import reactive.OnSubscribeHandler;
import reactive.SourceEmitter;

import listener.DownloadListener;

import java.util.concurrent.CountDownLatch;

import observable.CreateObservable;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

import analytics.AnalyticsTracker;

import function.VoidAction;

/**
 * Each instance adapts one target object to one of many listener interfaces. Methods that switch
 * on type use it to choose both the branch and the class target is cast to. Methods without a
 * switch ignore type. A target of the wrong class fails with ClassCastException only when the
 * callback fires, not at construction.
 */
public final class CallbackDispatcher implements InputConnectionCompat.OnCommitContentListener, com.applovin.exoplayer2.e.a_2.d_2, i_2.a_2, m_2.b_2.a_2, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, SuccessContinuation, OnSubscribeHandler, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, ItemClickListener, DownloadListener, Callbacks.Listener {
    public final int type;
    public final Object target;

    public CallbackDispatcher(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Types 10 and 11 have their own branches. Every other value falls through to the remote
        // config branch, which needs target to be a Task.
        switch (this.type) {
            case 10:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            case 11:
                return Utils.c((CountDownLatch) this.target, task);
            default:
                return FirebaseRemoteConfig.h((Task) this.target, task);
        }
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Types 5 to 7 each have their own branch; any other value runs the work initializer
        // branch.
        switch (this.type) {
            case 5:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 6:
                return ((EventStore) this.target).cleanUp();
            case 7:
                return Uploader.i((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    @Override
    public void onDefaultDisplayChanged(Display defaultDisplay) {
        m_2.a((m_2) this.target, defaultDisplay);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        return ((com.applovin.exoplayer2.e.p_2) this.target).a(timeUs);
    }

    @Override
    public void releaseOutputBuffer(i_2 buffer) {
        // Type 2 goes through the static helper and any other type calls target directly. Both
        // branches require the buffer to be a k_2.
        switch (this.type) {
            case 2:
                com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) this.target, (k_2) buffer);
                break;
            default:
                ((com.applovin.exoplayer2.i.d_2) this.target).a((k_2) buffer);
                break;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LanguageActivity this$0 = (LanguageActivity) this.target;
        NullChecks.checkParameter(this$0, "this$0");
        NullChecks.checkParameter(baseQuickAdapter, "adapter");
        NullChecks.checkParameter(view, "view");
        // a second click on the same view within 100 ms is ignored
        Integer viewId = view.getId();
        // The last click time is written on every click, including ignored ones, so the window
        // restarts each time. With clicks on one view at 0, 80 and 160 ms, both later clicks are
        // ignored, because each gap is only 80 ms.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - ClickDebouncer.lastClickTime;
        ClickDebouncer.lastClickTime = currentTimeMillis;
        // ClickDebouncer state is static, so every caller shares one last click. A click on a
        // different view id always passes.
        int lastId = ClickDebouncer.lastClickId;
        boolean repeated;
        if (viewId == null || lastId != viewId.intValue() || elapsed >= 100L) {
            // viewId is boxed from getId() and is never null here, so the zero fallback is not
            // reached from this method.
            ClickDebouncer.lastClickId = viewId != null ? viewId.intValue() : 0;
            repeated = false;
        } else {
            ClickDebouncer.lastClickId = viewId;
            repeated = true;
        }
        if (!repeated) {
            SplashLanguageAdapter splashLanguageAdapter = this$0.languageAdapter;
            if (splashLanguageAdapter != null) {
                ((LanguageBean) splashLanguageAdapter.getData().get(position)).setSelect(true);
                int size = splashLanguageAdapter.getData().size();
                for (int index = 0; index < size; index++) {
                    if (index != position && ((LanguageBean) splashLanguageAdapter.getData().get(index)).getSelect()) {
                        ((LanguageBean) splashLanguageAdapter.getData().get(index)).setSelect(false);
                    }
                }
                splashLanguageAdapter.notifyDataSetChanged();
            }
            // The position is recorded even when the adapter is absent.
            this$0.selectedPosition = position;
        }
    }

    @Override
    public final void subscribe(SourceEmitter emitter) {
        VideoFileData videoFileData = (VideoFileData) this.target;
        NullChecks.checkParameter(videoFileData, "$videoFileData");
        String name = videoFileData.name;
        LruCache<String, Bitmap> lruCache = BitmapCache.cache;
        Bitmap bitmap;
        // Cache reads and writes both lock on BitmapCache.class, but in separate blocks. Two calls
        // for the same name may therefore both build a thumbnail, and the later put replaces the
        // earlier one.
        synchronized (BitmapCache.class) {
            bitmap = lruCache.get(name);
        }
        // Entries are keyed by file name, not path. A thumbnail that could not be made is never
        // cached, so it is tried again on the next call.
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
        // The emitter must be the create-observable implementation. The result is emitted once and
        // then the stream completes.
        CreateObservable.EmitterImpl createEmitter = (CreateObservable.EmitterImpl) emitter;
        createEmitter.onNext(bitmap);
        createEmitter.onComplete();
        String content = "-----:" + videoFileData;
        if (MediaUtils.debug && content != null) {
            Thread.currentThread().getName();
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        SplashActivity this$0 = (SplashActivity) this.target;
        ActivityResult it = (ActivityResult) obj;
        NullChecks.checkParameter(this$0, "this$0");
        // -1 is Activity.RESULT_OK; any other result does nothing here.
        if (it.getResultCode() == -1) {
            this$0.goNext(0L);
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        DownloadRecordFragment this$0 = (DownloadRecordFragment) this.target;
        NullChecks.checkParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        // The permission request needs a host activity. While the fragment is detached no refresh
        // is requested.
        if (activity != null) {
            MediaUtils.requestStoragePermission(activity, new RefreshHistoryAction(this$0), new SwipeRefreshStopAction(this$0));
        }
        // The event is logged on every pull, including when no activity is attached.
        AnalyticsTracker.getInstance(this$0.getActivity()).logEvent("HISTORY_CLICK_REFRESH", "历史界面下拉刷新");
    }

    @Override
    public final void accept(Object obj) {
        j_2 onPermissionGranted = (j_2) this.target;
        Permission permission = (Permission) obj;
        NullChecks.checkParameter(onPermissionGranted, "$onPermissionGranted");
        NullChecks.checkParameter(permission, "p");
        VoidAction granted = (VoidAction) onPermissionGranted.d;
        VoidAction refused = (VoidAction) onPermissionGranted.e;
        VoidAction refusedForever = (VoidAction) onPermissionGranted.f;
        NullChecks.checkParameter(granted, "$granted");
        NullChecks.checkParameter(refused, "$refused");
        NullChecks.checkParameter(refusedForever, "$refusedForever");
        // Granted is checked first. A denial where the rationale may still be shown counts as
        // refused. A denial without it, which is how a permanent denial appears, goes to
        // refusedForever.
        if (permission.granted) {
            granted.invoke();
        } else if (permission.shouldShowRequestPermissionRationale) {
            refused.invoke();
        } else {
            refusedForever.invoke();
        }
    }
}
