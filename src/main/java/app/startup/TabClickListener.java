package app.startup;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;
import com.obsavel.videodownload.mvvm.viewmodel.MainViewModel;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

/**
 * Main screen actions: 0 leaves the app (after the exit dialog), 1 shows the link page, 2 the
 * downloads page. Every tab change is counted for the tab interstitial.
 */
public final class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int mode;

    public TabClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        int page = mode == 1 ? 0 : 1;
        activity.selectTab(page);
        ((ViewPager) activity.findViewById(R.id.viewPagerMainActivity)).setCurrentItem(page, false);
        new ViewModelProvider(activity).get(MainViewModel.class).maybeShowInterstitial(activity);
    }
}
