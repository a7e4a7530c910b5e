/*
 * LanguageService provider that the AutoService annotation registers for ServiceLoader.
 * wrapContext resolves the saved language twice: once to set it on the application context, and
 * once to return an updated copy of the given context. applyLanguage does the same resolution
 * asynchronously through ChangeContextAction.
 */
package app.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.media2.LocaleHelper;
import app.media2.LocaleInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import com.google.auto.service.AutoService;

@AutoService({LanguageService.class})
public final class LanguageServiceImpl implements LanguageService {

    @Override()
    public Context wrapContext(Context context) {
        // The LANGUAGE preference, when stored, overrides LocaleInfo's tag, and an empty result
        // skips setLanguage.
        Context applicationContext = context.getApplicationContext();
        String language = LocaleInfo.getLanguageTag(applicationContext);
        if (!TextUtils.isEmpty("LANGUAGE")) {
            try {
                SharedPreferences preferences = applicationContext.getSharedPreferences("language_config", Context.MODE_PRIVATE);
                language = preferences.getString("LANGUAGE", language);
            } catch (Exception e) {
                // keep the default language
            }
            language = String.valueOf(language);
        }
        if (!TextUtils.isEmpty(language)) {
            LocaleHelper.setLanguage(applicationContext, language);
        }

        // The activity's own base gets the locale, wrapped in a context configured with it.
        Context app = context;
        // Resolved again from the passed context itself rather than the application context.
        String language1 = LocaleInfo.getLanguageTag(app);
        if (!TextUtils.isEmpty("LANGUAGE")) {
            try {
                SharedPreferences preferences = app.getSharedPreferences("language_config", Context.MODE_PRIVATE);
                language1 = preferences.getString("LANGUAGE", language1);
            } catch (Exception e) {
                // keep the default language
            }
            language1 = String.valueOf(language1);
        }
        return LocaleHelper.updateLocale(app, language1);
    }

    @Override()
    public void applyLanguage(Context context) {
        // Launched on GlobalScope with no dispatcher in the context, so it runs on
        // Dispatchers.Default and this method returns before the language is set.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeContextAction(context, null));
    }

}
