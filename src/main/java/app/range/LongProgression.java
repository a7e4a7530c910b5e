/*
 * Long progression whose step is fixed at 1 and whose iterator walks from start through
 * endInclusive.
 */
package app.range;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import app.media.HexDigits;

public class LongProgression implements Iterable<Long>, KMappedMarker {
    public final long endInclusive;
    public final long start;
    /**
     * Always 1, whatever bounds the constructor receives.
     */
    public final long step = 1;

    public LongProgression(final long start, final long endInclusive) {
        this.start = start;
        // Align the end to the last element actually reached from start
        this.endInclusive = start < endInclusive ? endInclusive - HexDigits.mod(HexDigits.mod(endInclusive, 1L) - HexDigits.mod(start, 1L), 1L) : endInclusive;
    }

    @Override
    public final Iterator iterator() {
        // The stored bounds and step go straight to the iterator, so a range with start >
        // endInclusive yields no elements.
        return new LongProgressionIterator(this.start, this.endInclusive, this.step);
    }
}
