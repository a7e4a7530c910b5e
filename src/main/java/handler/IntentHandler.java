package handler;

import android.content.Intent;
import android.util.Log;

/**
 * Handles an intent sent to the ad SDK's receiver. No action of it is known to the app, so the
 * intent is only logged.
 */
public final class IntentHandler {
    public void handle(Intent intent) {
        Log.i("EnjoyBroadcastReceiver", "received " + (intent == null ? null : intent.toUri(0)));
    }
}
