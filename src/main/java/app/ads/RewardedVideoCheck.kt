package app.ads

import com.sysalor.ad.AdLoad
import com.sysalor.ad.AdManager
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.AdBroadcast

/**
 * Shows the cached rewarded video that grants parses; its events go out under "reward_video".
 * With no ad or activity, a close (and no reward) is broadcast at once.
 */
class RewardedVideoCheck : () -> Unit {
    override fun invoke() {
        val broadcast = AdBroadcast("reward_video")
        val activity = AdLoad.activity
        val result = AdManager.instance.getCache("get_count_rewardedvideo")
        if (activity != null && result != null) {
            AdLoad.showRewardedVideo(activity, result, broadcast)
        } else {
            broadcast.onAdClose(AdBean("rewardedvideo", "get_count_rewardedvideo", ""))
        }
    }
}
