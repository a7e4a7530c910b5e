/*
 * Checks that a language tag saved under LANGUAGE in the "language_config" preferences reaches the
 * configuration of a newly created activity. It also checks that the tag reaches the application's
 * configuration through LanguageServiceHolder.applyLanguage, and how LocaleHelper maps Chinese
 * tags to script-specific locales.
 */
package app.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obsavel.videodownload.mvvm.ui.activity.InstructionsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.media2.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageServiceTest {

    private static void saveLanguage(Context context, String tag) {
        // commit() writes before returning, so the activity created next reads the tag.
        context.getSharedPreferences("language_config", Context.MODE_PRIVATE).edit().putString("LANGUAGE", tag).commit();
    }

    @Test
    public void savedLanguageReachesStartedActivity() {
        saveLanguage(RuntimeEnvironment.getApplication(), "pt-BR");
        InstructionsDetailActivity activity = Robolectric.buildActivity(InstructionsDetailActivity.class).create().get();
        assertEquals(new Locale("pt", "BR"), activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void chineseTagsMapToScripts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveLanguage(app, "zh-HK");
        LanguageServiceHolder.instance.applyLanguage(app);
        // Polls up to 100 times with 20 ms sleeps, about 2 s, for the application locale to
        // change; the looper is not idled.
        for (int i = 0; i < 100 && !Locale.TRADITIONAL_CHINESE.equals(app.getResources().getConfiguration().locale); i++) {
            Thread.sleep(20);
        }
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
        // A bare "zh" gives simplified Chinese, while "zh-TW", like "zh-HK" above, gives
        // traditional Chinese.
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleHelper.toLocale("zh"));
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleHelper.toLocale("zh-TW"));
    }
}
