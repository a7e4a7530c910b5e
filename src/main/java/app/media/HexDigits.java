package app.media;

import android.content.Context;

import com.obsavel.maincomponent.app.VideoDownApplication;
import com.sysalor.ad.adbase.interfaces.AdResource;

import app.ads3.SdkInitializer;
import app.media2.LocaleHelper;
import app.viewmodel.AppError;

public final class HexDigits implements SdkInitializer, AdResource {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    /**
     * Floor modulo: the result has the sign of the divisor, e.g. mod(-1, 3) is 2.
     */
    public static long mod(long a, long b) {
        long r = a % b;
        return r >= 0 ? r : r + b;
    }

    public static AppError toAppError(Throwable t) {
        return new AppError(t, t.getMessage());
    }

    /**
     * First initializer of the application start: the saved app language is applied.
     */
    @Override
    public void initialize(Context context) {
        LocaleHelper.applySavedLanguage(context);
    }

    /**
     * Called by the ad module after an ad SDK screen: the saved app language is put back.
     */
    @Override
    public void updateLanguage() {
        LocaleHelper.applySavedLanguage(VideoDownApplication.instanceLock.getInstance());
    }
}
