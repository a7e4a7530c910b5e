/*
 * Sets up the ad SDK once at startup. It limits the ad manager to a maxCount of 1, then passes
 * AdConfigure the context, a HexDigits instance, the strategy singleton, two JSON documents and
 * the event listeners. Finally it starts a preload of all caches and does not wait for it. Each of
 * the eleven placement names appears in both documents. The first maps a placement to an ad type
 * and its admob unit ids, and the second gives it an Adrandom and an AdCount value.
 */
package app.ads3

import android.content.Context
import app.ads.AdStrategy
import app.ads.preload.AdPreloader
import app.logging.Logger
import app.media.HexDigits
import com.sysalor.ad.AdConfigure
import com.sysalor.ad.AdManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdSdkInitializer : SdkInitializer {
    override fun initialize(context: Context) {
        // The limit is applied before AdConfigure.init, so anything init starts already sees a
        // maxCount of 1.
        AdManager.instance.apply { maxCount = 1 }
        Logger.tag("SdkAd")
        Logger.info("init start")
        AdConfigure.instance.init(
            context,
            HexDigits(),
            AdStrategy.instance(),
            false,
            false,
            0L,
            AD_CONFIGURE,
            AD_SAVE,
        ) {
            // The reward handler is passed as an object itself, the other three handlers as shared
            // instances, and the click tracker is built on each call with the context given to
            // initialize.
            onAdClose(AdCloseListener.INSTANCE)
            onAdShow(AdShowListener.INSTANCE)
            onAdRewarded(AdRewardListener)
            onAdClick(AdClickTracker(context))
        }
        // The tag is set again before the second log line, so that line is tagged "SdkAd" even if
        // init changed the tag.
        Logger.tag("SdkAd")
        Logger.info("init end")
        // The preload runs in GlobalScope, tied to no lifecycle, and starts after "init end" is
        // logged; initialize returns without waiting for it.
        GlobalScope.launch {
            AdPreloader.instance.preloadAllCaches()
        }
    }

    companion object {
        /**
         * Each placement lists one admob unit, and language_ad_native and start_guide_native use
         * the same unit id string; trimIndent strips the shared indent before the text is handed
         * to init.
         */
        private val AD_CONFIGURE = """
{
  "language_ad_native": {
    "adType": "native",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_1"
      }
    ]
  },
  "open_interstitial": {
    "adType": "interstitial",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_2"
      }
    ]
  },
  "switch_open": {
    "adType": "splash",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_3"
      }
    ]
  },
  "main_native": {
    "adType": "native",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_4"
      }
    ]
  },
  "start_guide_native": {
    "adType": "native",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_1"
      }
    ]
  },
  "exitapp_ad_native": {
    "adType": "native",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_5"
      }
    ]
  },
  "history_native": {
    "adType": "native",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_6"
      }
    ]
  },
  "video_play_interstitial": {
    "adType": "interstitial",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_7"
      }
    ]
  },
  "download_finish_interstitial": {
    "adType": "interstitial",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_8"
      }
    ]
  },
  "get_count_rewardedvideo": {
    "adType": "rewardedvideo",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_9"
      }
    ]
  },
  "tab_interstitial": {
    "adType": "interstitial",
    "admob": [
      {
        "adId": "YOUR_ADMOB_AD_UNIT_ID_10"
      }
    ]
  }
}
        """.trimIndent()

        /**
         * This is keyed by the same placement names as AD_CONFIGURE, and it is used only as an
         * argument to AdConfigure.init, which reads the values.
         */
        private val AD_SAVE = """
        {
    "open_interstitial": {
        "Adrandom": 0,
        "AdCount": 20
    },
    "switch_open": {
        "Adrandom": 0,
        "AdCount": 6
    },
    "language_ad_native": {
        "Adrandom": 100,
        "AdCount": 0
    },
    "start_guide_native": {
        "Adrandom": 100,
        "AdCount": 2
    },
    "main_native": {
        "Adrandom": 0,
        "AdCount": 0
    },
    "tab_interstitial": {
        "Adrandom":0,
        "AdCount": 3
    },
    "history_native": {
        "Adrandom": 0,
        "AdCount": 3
    },
    "video_play_interstitial": {
        "Adrandom": 0,
        "AdCount": 3
    },
     "download_finish_interstitial": {
        "Adrandom": 0,
        "AdCount": 3
    },
    "get_count_rewardedvideo": {
        "Adrandom": 100,
        "AdCount": 0
    },
    "exitapp_ad_native": {
        "Adrandom": 0,
        "AdCount": 0
    }
}
        """.trimIndent()
    }
}
