/*
 * Pins three MediaUtils helpers: formatFileSize's unit steps and two decimals, detectCharset on
 * GB18030, UTF-8 and plain ASCII bytes, and throwOnFailure's handling of a Kotlin Result value
 * passed as a plain object.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Test
    public void fileSizeText() {
        Locale saved = Locale.getDefault();
        // Locale.US fixes the decimal point, so "1.50KB" does not depend on the machine's locale;
        // the old default is restored in finally.
        Locale.setDefault(Locale.US);
        try {
            // 1024 bytes stays in B, so the unit changes only above 1024. 1536 / 1024 = 1.5 gives
            // 1.50KB, and 2621440 / 1048576 = 2.5 gives 2.50MB.
            assertEquals("1024.00B", MediaUtils.formatFileSize(1024));
            assertEquals("1.50KB", MediaUtils.formatFileSize(1536));
            assertEquals("2.50MB", MediaUtils.formatFileSize(2621440));
            assertEquals("3.00GB", MediaUtils.formatFileSize(3L * 1024 * 1024 * 1024));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void charsetDetection() {
        String text = "\u4e0b\u8f7d\u7684\u89c6\u9891\u5b57\u5e55\u6587\u4ef6\uff0c\u8fd9\u662f\u7b2c\u4e00\u884c\u3002\u6211\u4eec\u53bb\u770b\u7535\u5f71\u5427\u3002";
        assertEquals("GB18030", MediaUtils.detectCharset(text.getBytes(Charset.forName("GB18030"))));
        assertEquals("UTF-8", MediaUtils.detectCharset(text.getBytes(Charset.forName("UTF-8"))));
        // plain ASCII leaves the detector undecided: UTF-8
        assertEquals("UTF-8", MediaUtils.detectCharset("1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes(Charset.forName("US-ASCII"))));
    }

    @Test
    public void throwOnFailureThrowsKotlinResultFailure() {
        IllegalStateException error = new IllegalStateException("boom");
        // A value that is not a Result failure returns without throwing.
        MediaUtils.throwOnFailure(Unit.INSTANCE);
        try {
            // createFailure wraps the exception in Kotlin's failure holder, and throwOnFailure
            // must rethrow that very instance.
            MediaUtils.throwOnFailure(ResultKt.createFailure(error));
            fail();
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
    }
}
