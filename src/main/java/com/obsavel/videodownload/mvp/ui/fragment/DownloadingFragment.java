/*
 * Shows the list of download tasks in a vertical RecyclerView and keeps it refreshed. The view
 * model comes from a lazy delegate scoped to this fragment's own ViewModelStore. Its task LiveData
 * and the shared TaskLiveData feed the list through two observers tied to the view lifecycle.
 * Reloads are started on resume, when the fragment is unhidden, and by EventBus events.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.click.DownloadItemClickListener;
import app.download.click.DownloadListObserver;
import app.media.MediaUtils;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.base.BaseStoragePermissionFragment;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.obsavel.videodownload.mvvm.ui.adapter.DownloadingAdapter;
import com.obsavel.videodownload.mvvm.viewmodel.DownloadingViewModel;

import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.ThreadMode;

import app.manager.TaskLiveData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.Lazy;

/**
 * 下载列表页
 */
public final class DownloadingFragment extends BaseStoragePermissionFragment {

    public static final int DEFAULT_POSITION = 0;
    public DownloadingAdapter adapter;
    /**
     * Backing list handed to the adapter in onViewCreated; it starts empty, so the adapter never
     * gets a null list.
     */
    public ArrayList<TaskEntity> tasks = new ArrayList<>();
    /**
     * Set on every ensureStoragePermission call, just before the reload is requested.
     */
    public boolean pendingRefresh;
    /**
     * True between onResume and onStop; in between it follows the hidden state reported to
     * onHiddenChanged.
     */
    public boolean isVisibleToUser;

    /**
     * Builds the DownloadingViewModel on its first getValue call, so no view model exists until
     * getViewModel is first used.
     */
    public final Lazy viewModelDelegate;
    /**
     * Holds views found by _$_findCachedViewById; it is cleared when the view is destroyed, so a
     * recreated view is looked up afresh.
     */
    public LinkedHashMap viewCache;

    public DownloadingFragment() {
        super();
        viewCache = new LinkedHashMap();
        // The store provider resolves this fragment's own ViewModelStore, so the view model lives
        // as long as the fragment rather than the activity; the null factory argument keeps the
        // default factory.
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DownloadingViewModel.class), new ViewModelStoreProvider(new FragmentProvider(this)), null);
    }


    @Override
    public final void ensureStoragePermission() {
        // Runs the base permission handling first, then marks a refresh pending and asks the view
        // model to reload tasks.
        super.ensureStoragePermission();
        pendingRefresh = true;
        getViewModel().loadTasks();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Paired with the unregister call in onDestroyView, so events arrive only while a view
        // exists; EventBus rejects registering the same subscriber twice, so the pair must stay
        // balanced.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    /**
     * Handlers run on the main thread, so they can call the view model and touch UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Tag 10024 only reloads tasks, while tag 10039 goes through ensureStoragePermission,
        // which also marks a refresh pending; other tags are ignored.
        switch (event.getTag()) {
            case 10024: {
                getViewModel().loadTasks();
                break;
            }
            case 10039: {
                if (MediaUtils.debug) {
                    Thread.currentThread().getName();
                }
                ensureStoragePermission();
                break;
            }

        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers the permission check and reload; hiding just clears
        // isVisibleToUser.
        if (!hidden) {
            ensureStoragePermission();
        }
        isVisibleToUser = !hidden;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isVisibleToUser = true;
        // Runs on every resume, so coming back to the screen always reloads tasks.
        ensureStoragePermission();
    }

    @Override
    public final void onStop() {
        super.onStop();
        isVisibleToUser = false;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        adapter = new DownloadingAdapter(tasks, getViewModel());
        adapter.itemClickListener = new DownloadItemClickListener(this);
        FragmentActivity activity = getActivity();
        // Without an activity, neither the layout manager nor the adapter is attached, so this
        // view's list stays empty.
        if (activity != null) {
            ((RecyclerView) _$_findCachedViewById(R.id.rvDownloading)).setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            ((RecyclerView) _$_findCachedViewById(R.id.rvDownloading)).setAdapter(adapter);
        }
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are added again on the next onViewCreated without piling up.
        getViewModel().tasks.observe(getViewLifecycleOwner(),
                new DownloadListObserver(this, 0));
        TaskLiveData instance = TaskLiveData.INSTANCE;
        TaskLiveData.liveData
                .observe(getViewLifecycleOwner(), new DownloadListObserver(this, 1));
    }

    @Override
    public final void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    // Only the list view is cached here; the id argument is not consulted.
    public final View _$_findCachedViewById(int id) {
        // On a miss, the view is searched from the root and cached only if found; with no root
        // view yet it returns null and caches nothing, so a later call retries.
        LinkedHashMap cache = viewCache;
        Integer key = R.id.rvDownloading;
        View view = (View) cache.get(key);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(R.id.rvDownloading);
                if (view != null) {
                    cache.put(key, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Drops the cached RecyclerView, so the next view creation cannot reuse the destroyed one.
        viewCache.clear();
    }

    public final DownloadingViewModel getViewModel() {
        // The first call creates or fetches the view model from this fragment's store; later calls
        // return that same instance.
        return (DownloadingViewModel) viewModelDelegate.getValue();
    }

}
