package app.media2;

import android.content.Context;
import android.provider.Settings;

/**
 * Identity of this device for the backend's requests.
 */
public final class UserUtils {
    private UserUtils() {
    }

    /**
     * The device's Android id ("" when the system gives none).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
