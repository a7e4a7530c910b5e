/*
 * Function behind LanguageServiceHolder's lazy value. It asks ServiceLoader for LanguageService
 * providers and returns the first one. It returns null when none is registered or when reading it
 * throws an Exception, which is printed.
 */
package app.language;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageServiceLoader extends Lambda<LanguageService> implements Function0<LanguageService> {
    public static final LanguageServiceLoader INSTANCE = new LanguageServiceLoader();

    public LanguageServiceLoader() {
        super(0);
    }

    public final LanguageService invoke() {
        Class<LanguageService> clazz = LanguageService.class;
        Iterator iterator = ServiceLoader.load(clazz).iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "load(clazz).iterator()");
        Object service = null;

        try {
            // Only the first provider is taken, and any others are ignored.
            if (iterator.hasNext()) {
                service = (Object) iterator.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (LanguageService)service;
    }
}
