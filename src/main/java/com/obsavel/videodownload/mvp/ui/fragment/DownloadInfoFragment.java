/*
 * Hosts two child pages, downloading and download records, switched by a TabLayout. The arguments
 * give the starting tab ("tabPos", 0 when absent) and a flag passed to a newly created downloading
 * page. selectTab shows a child fragment only when the requested position is already the selected
 * tab; otherwise it only selects that tab in the widget. Child fragments are added once by tag and
 * afterwards hidden or shown. Sticky EventBus events 10013 and 10039 switch tabs; the fragment
 * registers once its view exists and unregisters when the view is destroyed.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.media.MediaUtils;

import com.google.android.material.tabs.TabLayout;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.base.BaseStoragePermissionFragment;

import app.download.click.DownloadInfoTabListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe：DownloadInfoFragment
 */
public final class DownloadInfoFragment extends BaseStoragePermissionFragment {
	
	public LinkedHashMap _$_findViewCache = new LinkedHashMap<>();
	/**
	 * Read from the arguments on view creation and used only when a DownloadingFragment is
	 * created.
	 */
	public boolean showH5Game;
	public static final int defaultTab = 0;
	
	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.fragment_download_info, container, false);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Integer tabPos = null;
		Bundle arguments = getArguments();
		if (arguments != null) {
			// getInt returns 0 when the key is missing, so tabPos is always set when arguments
			// exist. The default applies only when there are no arguments.
			tabPos = arguments.getInt("tabPos");
		}
		Bundle arguments2 = getArguments();
		this.showH5Game = arguments2 != null ? arguments2.getBoolean("isShowH5Game") : false;
		if (tabPos == null) {
			tabPos = Integer.valueOf(defaultTab);
		}
		((TabLayout) _$_findCachedViewById(R.id.tbLDownloadInfo)).addOnTabSelectedListener(new DownloadInfoTabListener(this));
		selectTab(tabPos.intValue());
		// Registered last, after the tab listener and the first selection. With sticky
		// subscriptions, events already posted are delivered at this point.
		EventBus.getDefault().register(this);
	}
	
	public final void selectTab(int pos) {
		try {
			// Example: if tab 0 is selected and pos is 0, the downloading page is shown directly.
			// If pos is 1 while tab 0 is selected, only tab 1 is selected in the widget.
			if (pos == ((TabLayout) _$_findCachedViewById(R.id.tbLDownloadInfo)).getSelectedTabPosition()) {
				// A position other than 0 or 1 shows no page but still posts the event.
				if (pos != 0) {
					if (pos == 1) {
						showTabFragment("DownloadRecordFragment", false);
					}
				} else {
					showTabFragment("DownloadingFragment", this.showH5Game);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("tabPos", pos);
				// Tells subscribers which tab is now showing, using tag 10025 with the "tabPos"
				// value.
				EventBus.getDefault().post(new MyEvent(10025, bundle));
			} else {
				TabLayout.Tab tabAt = ((TabLayout) _$_findCachedViewById(R.id.tbLDownloadInfo)).getTabAt(pos);
				if (tabAt != null) {
					tabAt.select();
				}
			}
		} catch (Exception e) {
			// Errors such as a missing view are only logged.
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the other tab's fragment and shows the requested one by tag, creating it on first use.
	 * An unknown tag does nothing. The flag is used only when creating the downloading page.
	 */
	public final void showTabFragment(String str, boolean z) {
		Fragment findFragmentByTag;
		Fragment fragment;
		Fragment fragment2 = null;
		if (Objects.equals(str, "DownloadRecordFragment")) {
			Fragment findFragmentByTag2 = getChildFragmentManager().findFragmentByTag("DownloadRecordFragment");
			findFragmentByTag = getChildFragmentManager().findFragmentByTag("DownloadingFragment");
			fragment2 = findFragmentByTag2;
		} else if (Objects.equals(str, "DownloadingFragment")) {
			Fragment findFragmentByTag3 = getChildFragmentManager().findFragmentByTag("DownloadingFragment");
			findFragmentByTag = getChildFragmentManager().findFragmentByTag("DownloadRecordFragment");
			fragment2 = findFragmentByTag3;
		} else {
			findFragmentByTag = null;
		}
		if (findFragmentByTag != null) {
			// commitAllowingStateLoss lets the switch go ahead even after state has been saved,
			// though such a change may not survive a restore.
			getChildFragmentManager().beginTransaction().hide(findFragmentByTag).commitAllowingStateLoss();
		}
		if (fragment2 != null) {
			getChildFragmentManager().beginTransaction().show(fragment2).commitAllowingStateLoss();
			// already added, only shown again
			fragment = null;
		} else if (Objects.equals(str, "DownloadRecordFragment")) {
			fragment = new DownloadRecordFragment();
		} else if (Objects.equals(str, "DownloadingFragment")) {
			DownloadingFragment downloadingFragment = new DownloadingFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShowH5Game", z);
			downloadingFragment.setArguments(bundle);
			fragment = downloadingFragment;
		} else {
			fragment = null;
		}
		if (fragment != null) {
			// added at once, so that a second call in the same turn (two downloads ending) finds it by its tag
			getChildFragmentManager().beginTransaction().add(R.id.fLDownloadInfoChild, fragment, str).commitNowAllowingStateLoss();
		}
	}
	
	@Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
	public final void onEventSticky(MyEvent myEvent) {
		// debug-only trace of the received event tag
		String message = "event=" + myEvent.getTag();
		if (MediaUtils.debug && message != null) {
			Thread.currentThread().getName();
		}
		// Any other tag is ignored.
		switch (myEvent.getTag()) {
			case 10013:
				selectTab(1);
				return;
			case 10039:
				selectTab(0);
				return;
		}
	}
	
	@Override
	public final void onDestroyView() {
		// Unregistering first stops event handlers, which call selectTab, from reaching a view
		// that is being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		// Clearing drops the cached tab layout, so a recreated view is looked up fresh.
		_$_clearFindViewByIdCache();
	}
	
	@Override
	public final void _$_clearFindViewByIdCache() {
		this._$_findViewCache.clear();
	}

    // only the tab layout is looked up through this cache
    public final View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = (View) map.get(Integer.valueOf(R.id.tbLDownloadInfo));
        if (view == null) {
            View view2 = getView();
            // getView() is null before the view is created and after it is destroyed; in that case
            // null is returned and nothing is cached.
            if (view2 != null) {
                view = view2.findViewById(R.id.tbLDownloadInfo);
                if (view != null) {
                    map.put(Integer.valueOf(R.id.tbLDownloadInfo), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
}
