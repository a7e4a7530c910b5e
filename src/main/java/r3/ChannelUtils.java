/*
 * Looks up the app's own package with its meta-data bundle and returns the CHANNEL string. Every
 * other path (no bundle, a null or empty value, a failed package lookup) ends at the GOOGLEPLAY
 * default.
 */
package r3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel: the manifest's "CHANNEL" meta-data, "GOOGLEPLAY" without one.
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString("CHANNEL");
                if (channel != null && !channel.isEmpty()) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged, since the lookup is for this app's own package and the default below
            // still applies.
            e.printStackTrace();
        }
        return "GOOGLEPLAY";
    }
}
