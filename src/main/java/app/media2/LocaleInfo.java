/*
 * Reports facts about the running app: whether it is debuggable, and the language and country of
 * the current resource configuration. isDebuggable keeps its answer in a static tri-state, so the
 * package lookup repeats only until it succeeds once. getLanguageTag joins language and country,
 * and getSavedLanguage uses that tag as the default before it reads the "LANGUAGE" preference,
 * then reduces the result to a language code through LocaleHelper.toLocale.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obsavel.maincomponent.app.VideoDownApplication;

import config.BuildConfig;

import java.util.Locale;

public final class LocaleInfo {

	/**
	 * Debug state.
	 * -1/default -> uninitialised
	 * 0 -> not debuggable
	 * 1 -> debuggable
	 */
	public static int debuggableState = -1;

	/**
	 * Gets if Context is debuggable
	 *
	 * @param context Context
	 */
	public static final boolean isDebuggable(Context context) {
		// Once a lookup succeeds, the cached 0 or 1 answers every later call without touching the
		// context.
		int state = debuggableState;
		if (state == 1) {
			return true;
		} else if (state == 0) {
			return false;
		} else {
			if (context == null) {
				// A null context falls back to the application instance's context.
				context = VideoDownApplication.instanceLock.getInstance().getApplicationContext();
			}

			boolean ret = false;
			try {
				ApplicationInfo applicationInfo;
				if (context != null) {
					applicationInfo = context.getApplicationInfo();
				} else {
					applicationInfo = null;
				}

				// Counted as not debuggable only when the info is present without the debuggable flag.
				ret = applicationInfo != null && (applicationInfo.flags & 2) == 0;
				// After the inversion, true means debuggable, and a missing ApplicationInfo also
				// counts as debuggable; flags with bit 2 set give true, flags 0 give false.
				ret = !ret;
				debuggableState = ret ? 1 : 0;
			} catch (Exception e) {
				String message = e.toString();
				if (BuildConfig.DEBUG && message != null) {
					Thread.currentThread().getName();
				}
			}
			return ret;
		}
	}

	/**
	 * Gets country.
	 *
	 * @param context Context
	 */
	public static final String getCountry(Context context) {
		Locale locale;
		// From N on, the first entry of the locale list is the primary locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = context.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = context.getResources().getConfiguration().locale;
		}

		String country = locale.getCountry();
		return country;
	}

	/**
	 * Gets language.
	 *
	 * @param context Context
	 */
	public static final String getLanguage2(Context context) {
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = context.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = context.getResources().getConfiguration().locale;
		}

		String language = locale.getLanguage();
		return language;
	}

	/**
	 * Gets saved language.
	 *
	 * @param context Context
	 */
	public static final String getSavedLanguage(Context context) {
		String languageTag = getLanguageTag(context);

		readPreference:
		{
			try {
				if (TextUtils.isEmpty("LANGUAGE")) {
					break readPreference;
				}

				SharedPreferences preferences = context.getSharedPreferences("language_config", Context.MODE_PRIVATE);
				// A stored tag such as "zh-TW" replaces the default from the configuration.
				languageTag = preferences.getString("LANGUAGE", languageTag);
			} catch (Exception e) {
				// Keep the default tag.
			}

			languageTag = String.valueOf(languageTag);
		}

		// Keeps only the language part, so "zh-TW" gives "zh" and "en-US" gives "en".
		String language = LocaleHelper.toLocale(languageTag).getLanguage();
		if (language == null) {
			language = "";
		}
		return language;
	}

	/**
	 * Gets language and country.
	 *
	 * @param context Context
	 */
	public static final String getLanguageTag(Context context) {
		// For example "en-US"; a locale with no country gives "en-".
		return getLanguage2(context) + "-" + getCountry(context);
	}
}
