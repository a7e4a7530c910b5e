/*
 * Buffered stream with a 32768-byte buffer that can cap the total bytes returned and stop early. A
 * nonzero limit caps the bytes read, and a thread interrupt ends the stream for good. A nonzero
 * readTimeoutNanos makes reads throw SocketTimeoutException once that much time has passed since
 * construction.
 */
package app.timeout;

import org.jsoup.helper.Validate;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public final class TimeoutInputStream extends BufferedInputStream {
    public final boolean limited;
    public final int maxBytes;
    public long readTimeoutNanos = 0;
    public int remainingBytes;

    public boolean interrupted;
    public long startNanos;

    public TimeoutInputStream(InputStream inputStream, int i) {
        super(inputStream, 32768);
        Validate.isTrue(i >= 0);
        this.maxBytes = i;
        this.remainingBytes = i;
        // A limit of 0 means unlimited; negative limits fail validation.
        this.limited = i != 0;
        this.startNanos = System.nanoTime();
    }

    public static TimeoutInputStream wrap(InputStream inputStream, int i) {
        // An existing instance is returned unchanged, so the limit passed here is ignored for it.
        return (inputStream instanceof TimeoutInputStream) ? (TimeoutInputStream) inputStream : new TimeoutInputStream(inputStream, i);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        if (this.interrupted || (this.limited && this.remainingBytes <= 0)) {
            return -1;
        }
        // Thread.interrupted clears the thread's flag, so it is recorded here to keep returning
        // end of stream on later reads.
        if (Thread.interrupted()) {
            this.interrupted = true;
            return -1;
        }
        // Elapsed time is measured from construction, not per read, so a long transfer can time
        // out midway.
        if ((this.readTimeoutNanos != 0) && (System.nanoTime() - this.startNanos > this.readTimeoutNanos) ? true :
                false
        ) {
            throw new SocketTimeoutException("Read timeout");
        }
        if (this.limited) {
            int i3 = this.remainingBytes;
            // Example: with 100 bytes remaining and a request for 8192, at most 100 bytes are
            // read.
            if (i2 > i3) {
                i2 = i3;
            }
        }
        try {
            int read = super.read(bArr, i, i2);
            this.remainingBytes -= read;
            return read;
        } catch (SocketTimeoutException unused) {
            // A timed-out read of the underlying stream yields no bytes instead of failing.
            return 0;
        }
    }

    @Override
    public final void reset() throws IOException {
        super.reset();
        // Remaining is recomputed from the buffer's mark position; for example, limit 1000 and
        // markpos 200 give 800.
        this.remainingBytes = this.maxBytes - this.markpos;
    }
}
