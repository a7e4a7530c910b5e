/*
 * Parses a shuffle-info string into the shared static response. It copies the inter-ad flag and
 * URL into SpHelper's static fields and posts an AdEvent on the default EventBus. It then resets
 * the daily reward counters in preferences. The reset runs at most once per calendar day: today's
 * yyyyMMdd string is compared with the stored "reward_date", and a match returns early.
 */
package app.ads2;

import android.content.Context;

import com.obsavel.videodownload.mvvm.model.bean.ShuffleAdResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import events.AdEvent;
import app.prefs.SpHelper;

public final class ShuffleAdConfig {
    public static ShuffleAdConfig instance;
    public static ShuffleAdResponse response = new ShuffleAdResponse();

    public static void applyShuffleInfo(Context context, String shuffleInfo) {
        // A null parse result replaces any earlier response, so readers of response must cope with
        // null. The preference reset below still runs in that case.
        response = ShuffleAdResponse.parseShuffleInfo(shuffleInfo);
        ShuffleAdResponse shuffleAdResponse = response;
        if (shuffleAdResponse != null) {
            shuffleAdResponse.getIncentive_ad_status();
            response.getHomepage_incentive_ad_number();
            response.getHomepage_incentive_ad();
            response.getAd_inter_time();
            response.getAd_open_time();
            response.getAd_inter_time_number();
            response.getAd_open_time_number();
            response.getHfivegame();
            response.getHfivegame_url();
            SpHelper.interAd = response.getInterad();
            SpHelper.interAdUrl = response.getInterad_url();
            response.getInterad_main();
            response.getInterad_main_url();
            response.getHomepageFloat();
            response.getHomepageFloatUrl();
            response.getAd_cold_inter_time();
            response.getAd_cold_inter_time_number();
            response.getAd_inter_tab_time();
            response.getAd_inter_tab_time_number();
            response.getAd_inter_oth_time();
            response.getAd_inter_oth_time_number();
            EventBus.getDefault().post(new AdEvent(1006));
        }
        // Reset the reward counters once per day
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // Any stored date other than today's, such as a past day's, lets the reset run and
        // overwrites the stored date with today.
        if (today.equals(SpHelper.getString(context, "reward_date"))) {
            return;
        }
        SpHelper.putString(context, "reward_date", today);
        SpHelper.setInt(context, "active_reward_ad_already_show_count", 0);
        // Keeps reward_times at 2 or more, with 2 passed as the fallback: a stored 1 becomes 2,
        // while a stored 5 stays 5.
        SpHelper.putInt(context, "reward_times", Math.max(SpHelper.getInt(context, "reward_times", 2), 2));
    }
}
