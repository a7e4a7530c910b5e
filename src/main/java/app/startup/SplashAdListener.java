package app.startup;

import com.obsavel.videodownload.mvp.ui.activity.SplashActivity;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.NormalAdListener;

/**
 * The splash ad is over (closed, or never shown): go on at once.
 */
public final class SplashAdListener extends NormalAdListener {
    private final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClose(AdBean adBean) {
        super.onAdClose(adBean);
        activity.goNext(0L);
    }
}
