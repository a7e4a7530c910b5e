/*
 * Decides when the main screen runs its ad work. The start-up job comes from ViewModelJobs and is
 * kept so that stopAdsLoop can cancel it. The flow-ratio job is started the same way but is not
 * kept. maybeShowInterstitial counts tab changes in shared preferences and queues the tab
 * interstitial on every tenth change, when that placement is configured.
 */
package com.obsavel.videodownload.mvvm.viewmodel;

import app.prefs.SpHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sysalor.ad.AdLoad;
import com.sysalor.ad.AdManager;
import com.sysalor.ad.adbase.IdleTaskExecutor;
import com.obsavel.maincomponent.base.MostBaseActivity;

import app.ads.AdConstants;
import app.ads.ShowInterstitialTask;

import kotlinx.coroutines.Job;

public final class MainViewModel extends ViewModel {

    /**
     * The ads' start-up job; stopAdsLoop cancels it.
     */
    private Job adsLoop;

    public MainViewModel() {
        new MutableLiveData<>();
    }

    public final void launchInitMopubDelay() {
        adsLoop = ViewModelJobs.initMopubDelayJob(this);
    }

    public final void stopAdsLoop() {
        // The job is null until launchInitMopubDelay has run, and then there is nothing to cancel.
        if (adsLoop != null) {
            adsLoop.cancel(null);
        }
    }

    public final void launchInitAdsFlowRatio(Context context, Handler handler) {
        ViewModelJobs.initAdsFlowRatioJob(this, context, handler);
    }

    /**
     * Returns true only when the interstitial was queued; for a finishing activity it returns
     * false without counting the tab change.
     */
    public final boolean maybeShowInterstitial(MostBaseActivity mostBaseActivity) {
        if (mostBaseActivity.isFinishing()) {
            return false;
        }
        AdConstants.Defaults defaults = AdConstants.defaults;
        AdConstants.Defaults defaults2 = AdConstants.defaults;
        Context context = mostBaseActivity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
        int i = sharedPreferences.getInt("change_tab_times", 0);
        // A stored 9 becomes 10, which passes the check below; a stored 10 becomes 11, and the
        // next nine calls skip the ad.
        int changeTabTimes = i + 1;
        SpHelper.putInt(context, "change_tab_times", changeTabTimes);

        // The tab interstitial is only offered on every tenth tab change
        if (changeTabTimes % 10 == 0 && AdLoad.INSTANCE.isConfigured("tab_interstitial")) {
            AdManager companion = AdManager.Companion.getInstance();
            if (companion.isConfigured("tab_interstitial")) {
                // The interstitial is queued through IdleTaskExecutor, so true means it was
                // queued, not that it is already shown.
                IdleTaskExecutor.INSTANCE.executeWhenIdle(new ShowInterstitialTask("tab_interstitial"));
                return true;
            }
        }
        return false;
    }
}
