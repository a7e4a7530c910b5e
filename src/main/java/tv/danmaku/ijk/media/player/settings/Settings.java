package tv.danmaku.ijk.media.player.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings kept in the "Pref" preferences. Nothing in the app offers a switch for
 * background play, so it is on unless the preference says otherwise.
 */
public class Settings {
    public static final String KEY_ENABLE_BACKGROUND_PLAY = "enable_background_play";
    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }

    public boolean getEnableBackgroundPlay() {
        return mSharedPreferences.getBoolean(KEY_ENABLE_BACKGROUND_PLAY, true);
    }
}
