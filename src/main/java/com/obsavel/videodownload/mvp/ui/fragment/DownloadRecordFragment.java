/*
 * Lists download records in a swipe-refreshable RecyclerView and reacts to EventBus events that
 * are identified by an integer tag. Records are reloaded through
 * DownloadRecordViewModel.loadRecords each time ensureStoragePermission runs while the fragment is
 * attached: on resume, on being shown again, and after permission requests started by events. The
 * LiveData that the load fills is observed in onViewCreated. The adapter's selectedKeys set, keyed
 * by video file name, is the selection state shared by the select-all, clear and delete events;
 * each of these posts the new count back on the bus. The visible flag is kept up to date by the
 * lifecycle callbacks and gates most of the event handling.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.SpHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adtask.AdLoadTask;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.ads.util.AdViewModel;
import com.obsavel.videodownload.base.BaseStoragePermissionFragment;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.obsavel.videodownload.mvp.ui.adapter.HistoryAdapter;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadRecordViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.CustomDialog;
import app.dialog.MultiActionClickListener;
import app.dialog.StarRatingClickListener;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.download.click.FragmentDataObserver;
import app.download.click.HistoryItemClickHandler;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.viewmodel.CompleteHandler;
import app.viewmodel.ErrorHandler;
import viewmodel.LaunchExceptionHandler;
import app.viewmodel.SafeLaunchContinuation;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

import app.media.MediaUtils;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DownloadRecordFragment extends BaseStoragePermissionFragment {

    public static final int DEFAULT_VALUE;

    /**
     * Created in onViewCreated, so it is null until the view exists; every event case that uses it
     * checks for null first.
     */
    public HistoryAdapter adapter;
    /**
     * True from onResume until onStop and while the fragment is not hidden; most event cases do
     * nothing while it is false.
     */
    public boolean visible;

    /**
     * Holds the views found by _$_findCachedViewById, keyed by boxed view id; onDestroyView
     * empties it.
     */
    public LinkedHashMap _$_findViewCache;

    /**
     * Each of these three lazies creates its ViewModel on the first getValue call, not when the
     * fragment is constructed.
     */
    public final Lazy recordViewModel;
    public final Lazy dialogViewModel;
    public final Lazy adViewModel;

    /**
     * Rows behind the list, searched by the selection events; rows with adType 5 are left out of
     * the select-all count.
     */
    public ArrayList<TaskEntity> tasks;

    public final ArrayList<VideoFileData> videoFiles;
    public int pendingCount;
    public boolean pendingRefresh;

    public boolean shouldRefresh;
    public boolean canShare = true;
    public boolean persistProgress;

    /**
     * Within this class it is only read, into the debug message built in saveDownloadProgress.
     */
    public String adId;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Each ViewModel lazy gets an owner producer that returns this fragment and a store producer
     * that reads that fragment's store. All three ViewModels are therefore scoped to this fragment
     * and not to its activity. Passing a null factory producer selects the default factory.
     */
    public DownloadRecordFragment() {
        this._$_findViewCache = new LinkedHashMap();

        FragmentOwnerProducer recordOwner = new FragmentOwnerProducer(this);
        this.recordViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(DownloadRecordViewModel.class), new FragmentViewModelStoreProducer(recordOwner), (Function0) null
        );

        DownloadDialogOwnerProducer dialogOwner = new DownloadDialogOwnerProducer(this);
        this.dialogViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(DownloadDialogViewModel.class), new DownloadDialogStoreProducer(dialogOwner), (Function0) null
        );

        AdOwnerProducer adOwner = new AdOwnerProducer(this);
        this.adViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(AdViewModel.class), new AdStoreProducer(adOwner), (Function0) null
        );

        this.tasks = new ArrayList();
        this.videoFiles = new ArrayList();
        this.shouldRefresh = true;
        this.persistProgress = true;
        this.adId = "00000000-0000-0000-0000-000000000000";
    }

    /**
     * The base check runs first. Records are then loaded only while an activity is attached, so
     * calling this on a detached fragment does no load.
     */
    @Override
    public final void ensureStoragePermission() {
        super.ensureStoragePermission();
        if (this.getActivity() != null) {
            this.getRecordViewModel().loadRecords(this.getContext());
        }

    }

    /**
     * Two paths depending on persistProgress. When it is off, a size is recorded only if it beats
     * the stored one, and recording it turns the flag on, so later calls take the direct-write
     * path. Example: stored 300, interAd 1, non-empty interAdUrl, call with 500 stores 500 and sets the
     * flag; a call with 200 stores nothing.
     */
    public final void saveDownloadProgress(int downloadedSize) {
        if (!this.persistProgress) {
            String message = new StringBuilder().append("=========已下载== 广告id: ").append(this.adId)
                    .append("  开关：").append(SpHelper.interAd)
                    .append("  链接：").append(SpHelper.interAdUrl)
                    .toString();
            // debug-only trace; the message itself is not written anywhere
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }

            // The stored size is read through SpHelper with a default of 0, so a first call with
            // any positive size passes the size test. All three conditions must hold: for example,
            // a size of 120 with nothing stored, interAd 1 and a non-empty interAdUrl is saved.
            if (downloadedSize > SpHelper.getInt(this.getActivity(), "last_downloaded_size", 0)
                    && SpHelper.interAd == 1
                    && SpHelper.interAdUrl.length() > 0) {
                this.persistProgress = true;
                SpHelper.putInt(this.getActivity(), "last_downloaded_size", downloadedSize);
            }
        } else {
            // This branch writes on every call with no size comparison, directly to the
            // video_download_info preferences file. When the fragment is detached, getActivity
            // returns null and the write is skipped.
            Context context = this.getActivity();
            if (context != null) {
                try {
                    // apply() writes asynchronously and reports no result.
                    SharedPreferences.Editor editor = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit();
                    Intrinsics.checkNotNull(editor);
                    editor.putInt("last_downloaded_size", downloadedSize);
                    editor.apply();
                } catch (Exception ex) {
                    String message = ex.toString();
                    if (MediaUtils.debug && message != null) {
                        Thread.currentThread().getName();
                    }
                }
            }
        }

    }

    /**
     * Registering here pairs with the unregister in onDestroyView, which ties onEvent delivery to
     * the view's lifetime. It also avoids a second register of the same subscriber, which EventBus
     * rejects with an exception.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_download_record, container, false);
    }

    /**
     * The cache is cleared after teardown because the cached views belong to the destroyed
     * hierarchy; stale entries would otherwise be returned once the view is recreated.
     */
    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the adapter and views can be touched
     * directly. Events are dispatched on their integer tag, and unknown tags are ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(MyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        switch(event.getTag()) {
            // Posts tag 10031 and sets pendingRefresh whatever the visibility. Only when the
            // fragment is visible and attached does it request storage permission, passing a
            // callback that reloads.
            case 10001: {
                EventBus.getDefault().post(new MyEvent(10031, null, 2, null));
                this.pendingRefresh = true;
                if (this.visible) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        // Callback given to requestStoragePermissionSimple; it calls back into the
                        // outer fragment's ensureStoragePermission, which reloads records if the
                        // fragment is still attached.
                        final class ReloadOn10001 extends Lambda implements Function0 {
                            public ReloadOn10001() {
                                super(0);
                            }

                            @Override
                            public final Object invoke() {
                                DownloadRecordFragment.this.ensureStoragePermission();
                                return Unit.INSTANCE;
                            }
                        }
                        MediaUtils.requestStoragePermissionSimple(activity, new ReloadOn10001());
                        return;
                    }
                }
                break;
            }
            case 10007: {
                // When an adapter exists, the event must carry a bundle, because checkNotNull
                // throws NullPointerException on a null bundle; the list is then redrawn.
                if (this.adapter != null) {
                    Bundle bundle = event.getBundle();
                    Intrinsics.checkNotNull(bundle);
                    bundle.getBoolean("isShow");
                    this.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 10009: {
                if (this.visible) {
                    // ad entries (adType 5) are listed but never selected
                    boolean hasAd = false;
                    for (TaskEntity task : this.tasks) {
                        if (task.getAdType() == 5) {
                            hasAd = true;
                        }
                    }

                    // Example: 4 tasks, one with adType 5, give 3. If 3 or more keys are already
                    // selected, the set is cleared. If only 1 is selected, the names of all 3
                    // non-ad rows are added; because the keys live in a HashSet, the name that was
                    // already there is not duplicated.
                    int downloadedCount = hasAd ? this.tasks.size() - 1 : this.tasks.size();
                    // With no adapter the keys are null, so the count is 0, nothing is added, and
                    // 0 is reported.
                    HashSet<String> selectedKeys = this.adapter != null ? this.adapter.selectedKeys : null;
                    int selectedCount = selectedKeys != null ? selectedKeys.size() : 0;
                    if (selectedCount >= downloadedCount) {
                        if (selectedKeys != null) {
                            selectedKeys.clear();
                        }
                    } else {
                        int taskCount = this.tasks.size();
                        for (int index = 0; index < taskCount; index++) {
                            if (this.tasks.get(index).getAdType() != 5 && selectedKeys != null) {
                                VideoFileData videoFileData = this.tasks.get(index).getVideoFileData();
                                String name = videoFileData != null ? videoFileData.name : null;
                                if (name == null) {
                                    name = "";
                                }
                                selectedKeys.add(name);
                            }
                        }
                    }

                    // The resulting selection size is posted as tag 10008 under the key num, and
                    // the list is then redrawn to reflect the selection.
                    Bundle numBundle = new Bundle();
                    numBundle.putInt("num", selectedKeys != null ? selectedKeys.size() : 0);
                    EventBus.getDefault().post(new MyEvent(10008, numBundle));
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 10010: {
                if (this.visible) {
                    HashSet<String> selectedKeys = this.adapter != null ? this.adapter.selectedKeys : null;
                    int selectedCount = selectedKeys != null ? selectedKeys.size() : 0;
                    // An empty selection does nothing. Otherwise each key is matched to the first
                    // task whose file name equals it, compared null-safely with
                    // Intrinsics.areEqual.
                    if (selectedCount > 0) {
                        ArrayList<VideoFileData> selectedFiles = new ArrayList<>();
                        Intrinsics.checkNotNull(this.adapter);
                        for (String key : this.adapter.selectedKeys) {
                            Iterator<TaskEntity> iterator = this.tasks.iterator();

                            TaskEntity found;
                            VideoFileData videoFileData;
                            // A linear scan over tasks for each key. When the iterator runs out,
                            // found stays null and that key contributes no file.
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }

                                found = iterator.next();
                                videoFileData = found.getVideoFileData();
                            } while(!Intrinsics.areEqual(videoFileData != null ? videoFileData.name : null, key));

                            VideoFileData file = found != null ? found.getVideoFileData() : null;
                            if (file != null) {
                                selectedFiles.add(file);
                            }
                        }

                        // Without a context no dialog is shown and the collected files are
                        // dropped.
                        Context context = this.getContext();
                        if (context == null) {
                            return;
                        }

                        // The collected files reach the tvYes button through
                        // MultiActionClickListener, and tvNo gets its own listener. The selection
                        // is not cleared here.
                        final CustomDialog dialog = new CustomDialog(context, R.layout.dialog_choose);
                        ((TextView)dialog.findViewById(R.id.tvTitle)).setText(R.string.str_del_choose);
                        ((TextView)dialog.findViewById(R.id.tvNo)).setOnClickListener(new StarRatingClickListener(context, dialog, 1));
                        ((TextView)dialog.findViewById(R.id.tvYes)).setOnClickListener(new MultiActionClickListener(context, dialog, selectedFiles, 0));
                        dialog.show();
                    }
                }
                break;
            }
            case 10011: {
                if (this.visible) {
                    if (this.adapter != null && this.adapter.selectedKeys != null) {
                        this.adapter.selectedKeys.clear();
                    }

                    // After the clear, the posted num is 0 whether or not an adapter exists; the
                    // list is then redrawn.
                    Bundle numBundle = new Bundle();
                    int selectedCount = 0;
                    if (this.adapter != null && this.adapter.selectedKeys != null) {
                        selectedCount = this.adapter.selectedKeys.size();
                    }

                    numBundle.putInt("num", selectedCount);
                    EventBus.getDefault().post(new MyEvent(10008, numBundle));
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 10013: {
                // Reloads even when the fragment is not visible; getContext may return null here,
                // and it is passed through unchanged.
                DownloadRecordViewModel recordModel = this.getRecordViewModel();
                Context context = this.getContext();
                recordModel.loadRecords(context);
                break;
            }
            case 10015: {
                // The same permission-then-reload path as 10001, without posting 10031 and without
                // setting pendingRefresh.
                if (this.visible) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        final class ReloadOn10015 extends Lambda implements Function0 {
                            public ReloadOn10015() {
                                super(0);
                            }

                            @Override
                            public final Object invoke() {
                                DownloadRecordFragment.this.ensureStoragePermission();
                                return Unit.INSTANCE;
                            }
                        }
                        MediaUtils.requestStoragePermissionSimple(activity, new ReloadOn10015());
                    }
                }
                break;
            }
            case 10018: {
                // 10018 and 10019 behave the same way: they always post 10031, then request
                // permission and reload only when the fragment is visible and attached.
                EventBus.getDefault().post(new MyEvent(10031, null, 2, null));
                if (this.visible) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        final class ReloadOn10018 extends Lambda implements Function0 {
                            public ReloadOn10018() {
                                super(0);
                            }

                            @Override
                            public final Object invoke() {
                                DownloadRecordFragment.this.ensureStoragePermission();
                                return Unit.INSTANCE;
                            }
                        }
                        MediaUtils.requestStoragePermissionSimple(activity, new ReloadOn10018());
                    }
                }
                break;
            }
            case 10019: {
                EventBus.getDefault().post(new MyEvent(10031, null, 2, null));
                if (this.visible) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        final class ReloadOn10019 extends Lambda implements Function0 {
                            public ReloadOn10019() {
                                super(0);
                            }

                            @Override
                            public final Object invoke() {
                                DownloadRecordFragment.this.ensureStoragePermission();
                                return Unit.INSTANCE;
                            }
                        }
                        MediaUtils.requestStoragePermissionSimple(activity, new ReloadOn10019());
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visible = !hidden;
        if (this.visible) {
            // Showing the fragment again starts from an empty tasks list and a redrawn adapter,
            // then reloads through ensureStoragePermission. Hiding it only clears visible.
            this.tasks.clear();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.ensureStoragePermission();
        }

    }

    @Override
    @SuppressLint({"NoDelegateOnResumeDetector"})
    public final void onResume() {
        super.onResume();
        this.ensureStoragePermission();
        this.visible = true;
        this.shouldRefresh = true;
        this.canShare = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.visible = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srlHistory)).setColorSchemeResources(R.color.color_theme);
        ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.srlHistory)).setOnRefreshListener(new androidx.core.view.inputmethod.CallbackDispatcher(this, 16));
        // The adapter is built over tasks and given HistoryItemClickHandler before it is attached
        // to the RecyclerView.
        this.adapter = new HistoryAdapter(this.tasks);
        this.adapter.itemClickListener = new HistoryItemClickHandler(this);
        ((RecyclerView)this._$_findCachedViewById(R.id.rvHistory)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
        ((RecyclerView)this._$_findCachedViewById(R.id.rvHistory)).setAdapter(this.adapter);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view gets one new observer and does not add to an old one.
        this.getRecordViewModel().records.observe(this.getViewLifecycleOwner(), new FragmentDataObserver(this, 0));
        AdViewModel adModel = (AdViewModel)this.adViewModel.getValue();
        Context context = this.getContext();
        // The ad load is skipped when there is no context. Otherwise AdLoadTask is launched in the
        // AdViewModel's viewModelScope, which outlives this view and is cancelled only when that
        // ViewModel is cleared. ErrorHandler is passed to both LaunchExceptionHandler and
        // SafeLaunchContinuation, and CompleteHandler to SafeLaunchContinuation.
        if (context != null) {
            AdLoadTask loadTask = new AdLoadTask(context, adModel, null);
            ErrorHandler onError = ErrorHandler.INSTANCE;
            CompleteHandler onComplete = CompleteHandler.INSTANCE;
            BuildersKt.launch(ViewModelKt.getViewModelScope(adModel), new LaunchExceptionHandler(adModel, onError),
                    CoroutineStart.DEFAULT, new SafeLaunchContinuation(loadTask, onError, onComplete, null));
        }
        ((AdViewModel)this.adViewModel.getValue()).advertisingIdInfo.observe(this.getViewLifecycleOwner(), new FragmentDataObserver(this, 1));
    }

    @Override
    public final void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns the cached view for the id. Otherwise it searches the root view and caches only a
     * hit. It returns null when there is no root view or no match; misses are not cached, so they
     * are looked up again on each call.
     */
    public final View _$_findCachedViewById(int id) {
        LinkedHashMap cache = this._$_findViewCache;
        View view = (View) cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * The first call creates the ViewModel in this fragment's store through the lazy; later calls
     * return that same instance.
     */
    public final DownloadRecordViewModel getRecordViewModel() {
        return (DownloadRecordViewModel)this.recordViewModel.getValue();
    }

}
