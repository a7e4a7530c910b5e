/*
 * Global access point that finds a LanguageService lazily and forwards applyLanguage to it. The
 * Lazy runs LanguageServiceLoader on the first getValue only, so later calls reuse that result.
 * This includes null, in which case applyLanguage does nothing.
 */
package app.language;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageServiceHolder {
    public static final Lazy service;
    public static final LanguageServiceHolder instance;

    static {
        LanguageServiceHolder holder = new LanguageServiceHolder();
        instance = holder;
        service = (Lazy) LazyKt.lazy(LanguageServiceLoader.INSTANCE);
    }

    public final void applyLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LanguageService service = (LanguageService)LanguageServiceHolder.service.getValue();
        if (service != null) {
            service.applyLanguage(context);
        }
    }
}
