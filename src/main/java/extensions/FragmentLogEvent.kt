package extensions

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker

/** Logs an analytics event for the fragment's context (nothing is sent while detached). */
fun Fragment.logEvent(name: String, desc: String) {
    AnalyticsTracker.getInstance(context).logEvent(name, desc)
}
