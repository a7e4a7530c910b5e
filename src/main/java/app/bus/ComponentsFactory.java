/*
 * Keeps one process-wide ComponentsFactory, built once when the class loads. Subclasses supply a
 * Poster and an Intrinsics config through the constructor.
 */
package app.bus;

import platform.Intrinsics;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import events.Poster;

public abstract class ComponentsFactory {
    public static final ComponentsFactory instance;
    public final  Poster poster;
    public final  Intrinsics config;

    // On Android, the implementation is created reflectively; elsewhere no instance is available.
    static {
        ComponentsFactory componentsFactory = null;
        if (Intrinsics.isAndroid()) {
            try {
                // Any Throwable from the constructor lookup or the call is swallowed, so instance
                // stays null and class loading does not fail.
                componentsFactory = (ComponentsFactory) AndroidComponentsImpl.class.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable th) {
            }
        }
        instance = componentsFactory;
    }

    public ComponentsFactory( Poster poster, Intrinsics intrinsics) {
        this.poster = poster;
        this.config = intrinsics;
    }
}
