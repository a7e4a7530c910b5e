package app.media;

import android.content.Context;

import com.sysalor.ad.adbase.interfaces.AdResource;

import app.ads3.SdkInitializer;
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
     * Nothing to set up: the first initializer of the application start.
     */
    @Override
    public void initialize(Context context) {
    }

    /**
     * The ad resources carry no language of their own.
     */
    @Override
    public void updateLanguage() {
    }
}
