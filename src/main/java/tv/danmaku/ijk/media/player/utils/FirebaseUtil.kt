package tv.danmaku.ijk.media.player.utils

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Player probes for Firebase Analytics: each is logged as an event with its value.
 */
object FirebaseUtil {
    fun addProbe(event: String, value: String) {
        val context = FirebaseApp.getInstance().applicationContext
        val bundle = Bundle()
        bundle.putString("value", value)
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }
}
