/*
 * Turns language tags such as "zh-TW" or "en-GB" into Locales and writes the chosen Locale into a
 * context's resource configuration. toLocale maps the four Chinese tags to the simplified or
 * traditional Chinese constants and hands every other tag to Locale.forLanguageTag. setLanguage
 * and updateLocale apply a tag the caller gives; applySavedLanguage reads the tag saved under
 * "LANGUAGE" in the "language_config" preferences and falls back to the current configuration's
 * language-country pair. Each path changes the Configuration returned by getResources and pushes
 * it back with updateConfiguration, so the context's existing Resources see the new locale.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import config.BuildConfig;

import java.util.Locale;

public final class LocaleHelper {


  /**
   * The language must not be null, because hashCode is called on it at once.
   */
  public static final Locale toLocale(String language) {
    Locale locale;
    // Each hash case is confirmed with equals, so a different string with the same hash falls
    // through to forLanguageTag. For example, "zh-HK" gives TRADITIONAL_CHINESE and "en-GB" gives
    // the en_GB locale.
    switch(language.hashCode()) {
      case 3886:
        if (!language.equals("zh")) {
          break;
        }

        locale = Locale.SIMPLIFIED_CHINESE;
        return locale;
      case 115813226:
        if (!language.equals("zh-CN")) {
          break;
        }

        locale = Locale.SIMPLIFIED_CHINESE;
        return locale;
      case 115813378:
        if (!language.equals("zh-HK")) {
          break;
        }

        locale = Locale.TRADITIONAL_CHINESE;
        return locale;
      case 115813762:
        if (!language.equals("zh-TW")) {
          break;
        }

        locale = Locale.TRADITIONAL_CHINESE;
        return locale;
      default:
    }

    locale = Locale.forLanguageTag(language);
    return locale;
  }

	public static final void setLanguage(Context context, String languageTag) {
		if (TextUtils.isEmpty(languageTag)) {
			return;
		}
		// The context that updateLocale returns is dropped, so only the in-place change to this
		// context's resources takes effect.
		updateLocale(context, languageTag);

	}

	public static final void applySavedLanguage(Context context) {
		// Default such as "en-US", built from the current configuration; a saved preference
		// replaces it.
		String languageTag = LocaleInfo.getLanguage2(context) + "-" + LocaleInfo.getCountry(context);

		readPreference:
		{
			try {
				if (TextUtils.isEmpty("LANGUAGE")) {
					break readPreference;
				}

				SharedPreferences preferences = context.getSharedPreferences("language_config", Context.MODE_PRIVATE);
				languageTag = preferences.getString("LANGUAGE", languageTag);
			} catch (Exception e) {
				// Keep the default tag.
			}

			languageTag = String.valueOf(languageTag);
		}

		if (!TextUtils.isEmpty(languageTag)) {
			if (!TextUtils.isEmpty(languageTag)) {
				if (BuildConfig.DEBUG) {
					Thread.currentThread().getName();
				}

				Resources resources = context.getResources();
				DisplayMetrics displayMetrics = resources.getDisplayMetrics();
				Configuration configuration = resources.getConfiguration();
				Locale locale;
				// The same Chinese mapping as toLocale; any other tag, for example "fr-FR", goes
				// through forLanguageTag.
				if ("zh-CN".equals(languageTag)) {
					locale = Locale.SIMPLIFIED_CHINESE;
				} else if ("zh-TW".equals(languageTag)) {
					locale = Locale.TRADITIONAL_CHINESE;
				} else if ("zh-HK".equals(languageTag)) {
					locale = Locale.TRADITIONAL_CHINESE;
				} else if ("zh".equals(languageTag)) {
					locale = Locale.SIMPLIFIED_CHINESE;
				} else {
					locale = Locale.US;
					locale = Locale.forLanguageTag(languageTag);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					configuration.locale = locale;
					configuration.setLocales(new LocaleList(locale));
					// The context created here is not kept; the following updateConfiguration call
					// is what changes these resources.
					context.createConfigurationContext(configuration);

					resources.updateConfiguration(configuration, displayMetrics);
				} else {
					configuration.setLocale(locale);
					configuration.locale = locale;
					resources.updateConfiguration(configuration, displayMetrics);
				}
			}
		}
	}

	/**
	 * Changes this context's resources in place and returns a context configured with the locale
	 * (from Android N on; the same context before).
	 */
	public static final Context updateLocale(Context context, String languageTag) {
		if (BuildConfig.DEBUG) {
			Thread.currentThread().getName();
		}

		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// For example, "zh" becomes SIMPLIFIED_CHINESE and "de-AT" becomes German in Austria.
		Locale locale = toLocale(languageTag);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.locale = locale;
			configuration.setLocales(new LocaleList(locale));
			// From N on the caller gets a new context built from the updated configuration, while
			// this context's resources are also changed in place.
			Context configured = context.createConfigurationContext(configuration);

			resources.updateConfiguration(configuration, displayMetrics);
			return configured;
		} else {
			configuration.setLocale(locale);
			configuration.locale = locale;
			resources.updateConfiguration(configuration, displayMetrics);
		}

		return context;
	}
}
