/*
 * Switches the download screen between its two child pages when a tab is selected and announces
 * the selected position on the default EventBus. Position 0 shows the downloading page and 1 the
 * record page; unselect and reselect only check their argument for null.
 */
package app.download.click;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadInfoFragment;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadInfoTabListener implements TabLayout.OnTabSelectedListener {
    //用于tab监听所用
    public final DownloadInfoFragment fragment;

    public DownloadInfoTabListener(DownloadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        switch (tab.getPosition()) {
            case 0: {
                fragment.showTabFragment("DownloadingFragment", false);
                break;
            }
            case 1: {
                fragment.showTabFragment("DownloadRecordFragment", false);
                break;
            }
            default:
        }
        // The position goes out under the key "tabPos" for every selection, including positions
        // the switch above ignores, so subscribers see each change.
        Bundle bundle = new Bundle();
        bundle.putInt("tabPos", tab.getPosition());
        EventBus.getDefault().post(new MyEvent(10025, bundle));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
