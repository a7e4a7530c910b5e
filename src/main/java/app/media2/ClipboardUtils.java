/*
 * Clears the system clipboard for the given context and does nothing when the context or the
 * clipboard service is null. On API 28 and later it calls clearPrimaryClip; earlier versions
 * overwrite the clip with empty text. Every exception from the clipboard calls is caught, so
 * callers never see a failure.
 */
package app.media2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import config.BuildConfig;

import java.util.Objects;

public final class ClipboardUtils {


	//清除剪切板
	public static final void clearClipboard(Context context) {
		Object systemService;
		if (context != null) {
			systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			systemService = null;
		}

		if (context != null) {
			if (systemService == null) {
				return;
			}

			ClipboardManager clipboardManager = (ClipboardManager) systemService;

			try {
				clipboardManager.getPrimaryClip();
				// API 28 is the first level that provides clearPrimaryClip.
				if (Build.VERSION.SDK_INT >= 28) {
					clipboardManager.clearPrimaryClip();
				} else {
					if (clipboardManager.getPrimaryClip() != null) {
						ClipData primaryClip = clipboardManager.getPrimaryClip();
						Objects.requireNonNull(primaryClip);
						clipboardManager.setPrimaryClip(primaryClip);
					}

					clipboardManager.setText("");
				}
			} catch (Exception e) {
				String message = e.getMessage();
				if (BuildConfig.DEBUG && message != null) {
					Thread.currentThread().getName();
				}
			}
		}
	}
}
