package app.startup

import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.NormalAdListener
import events.AdEvent
import org.greenrobot.eventbus.EventBus

/** The play interstitial is closed: the main screen opens the cached player. */
object PlayAdListener : NormalAdListener() {
    override fun onAdClose(adBean: AdBean?) {
        super.onAdClose(adBean)
        EventBus.getDefault().post(AdEvent(1001))
    }
}

/** The download interstitial needs no follow-up. */
object DownloadAdListener : NormalAdListener()

/** The rewarded video was watched: the main screen grants the downloads. */
object RewardAdListener : NormalAdListener() {
    override fun onAdRewarded() {
        super.onAdRewarded()
        EventBus.getDefault().post(AdEvent(1003))
    }
}
