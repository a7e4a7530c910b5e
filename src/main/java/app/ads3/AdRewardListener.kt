package app.ads3

import app.logging.Logger

/** Global listener for an earned reward: logs it (the screen that asked grants the reward). */
object AdRewardListener : () -> Unit {
    override fun invoke() {
        Logger.tag("广告SdkAd")
        Logger.info("onAdRewarded")
    }
}
