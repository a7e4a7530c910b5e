/*
 * Divides the app's memory allowance between the memory cache, the bitmap pool and the array pool.
 * The allowance is 40 percent of the memory class (33 percent on low-RAM devices), less a fixed
 * array pool of 4 MB (2 MB when low-RAM). The memory cache aims for two screens of four-byte
 * pixels and the bitmap pool for bitmapPoolScreens screens; if both fit they are used as they are,
 * otherwise the rest is shared in the same 2 to bitmapPoolScreens ratio.
 */
package image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Calculates the memory cache, bitmap pool and array pool sizes from the device's
 * memory class and screen size.
 */
public final class MemorySizeCalculator {

    private static final String TAG = "MemorySizeCalculator";

    public final int arrayPoolSize;
    public final int memoryCacheSize;
    public final int bitmapPoolSize;
    public final Context context;

    public MemorySizeCalculator(Builder builder) {
        this.context = builder.context;

        arrayPoolSize =
                builder.activityManager.isLowRamDevice()
                        ? 2 * 1024 * 1024
                        : 4 * 1024 * 1024;

        ActivityManager activityManager = builder.activityManager;
        // For example, a memory class of 256 on a normal device gives round(268435456 * 0.4) =
        // 107374182 bytes.
        final int maxSize =
                Math.round(activityManager.getMemoryClass() * 1024 * 1024
                        * (activityManager.isLowRamDevice() ? 0.33F : 0.4F));

        DisplayMetrics displayMetrics = builder.screenDimensions.displayMetrics;
        // Four bytes per pixel; a 1080 by 2340 screen gives 10108800 bytes.
        final float screenSize = displayMetrics.widthPixels * displayMetrics.heightPixels * 4;
        final int targetBitmapPoolSize = Math.round(builder.bitmapPoolScreens * screenSize);
        final int targetMemoryCacheSize = Math.round(screenSize * 2.0F);
        final int availableSize = maxSize - arrayPoolSize;

        // With the numbers above and one pool screen, 20217600 + 10108800 fits within 107374182 -
        // 4194304, so both targets stay as they are.
        if (targetMemoryCacheSize + targetBitmapPoolSize <= availableSize) {
            memoryCacheSize = targetMemoryCacheSize;
            bitmapPoolSize = targetBitmapPoolSize;
        } else {
            // For example, 12000000 bytes available with one pool screen gives a part of 4000000,
            // so the cache gets 8000000 and the pool 4000000.
            final float part = availableSize / (builder.bitmapPoolScreens + 2.0F);
            memoryCacheSize = Math.round(2.0F * part);
            bitmapPoolSize = Math.round(part * builder.bitmapPoolScreens);
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            toMb(memoryCacheSize);
            toMb(bitmapPoolSize);
            toMb(arrayPoolSize);
            toMb(maxSize);
            builder.activityManager.getMemoryClass();
            builder.activityManager.isLowRamDevice();
        }
    }

    /**
     * Formats a byte count as a readable size string for the context's locale.
     */
    public final String toMb(int bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static final class ScreenDimensions {
        public final DisplayMetrics displayMetrics;

        public ScreenDimensions(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }
    }

    public static final class Builder {

        /**
         * Four screens before Android O and one from O on.
         */
        public static final int BITMAP_POOL_TARGET_SCREENS =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1;

        public float bitmapPoolScreens = BITMAP_POOL_TARGET_SCREENS;
        public final Context context;
        public ActivityManager activityManager;
        public ScreenDimensions screenDimensions;

        public Builder(Context context) {
            this.context = context;
            activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            screenDimensions =
                    new ScreenDimensions(context.getResources().getDisplayMetrics());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && activityManager.isLowRamDevice()) {
                // A low-RAM device on O or later gets no bitmap pool, and any shortfall then goes
                // wholly to the memory cache.
                bitmapPoolScreens = 0;
            }
        }
    }
}
