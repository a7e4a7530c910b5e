/*
 * Closed long range with step 1 on LongProgression. It adds Kotlin ClosedRange accessors,
 * emptiness, membership, equality and hashing.
 */
package app.range;

import kotlin.ranges.ClosedRange;

public final class LongRange extends LongProgression implements ClosedRange {
    static {
        new LongRange(1, 0);
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive);
    }

    public boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            // Any two empty ranges are equal, while non-empty ones need the same start and
            // endInclusive.
            if (!isEmpty() || !((LongRange) obj).isEmpty()) {
                LongRange longRange = (LongRange) obj;
                if (!(this.start == longRange.start) || !(this.endInclusive == longRange.endInclusive)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public Comparable getEndInclusive() {
        return Long.valueOf(this.endInclusive);
    }

    public Comparable getStart() {
        return Long.valueOf(this.start);
    }

    public int hashCode() {
        if (isEmpty()) {
            // -1 for every empty range matches equals, which treats all empty ranges as one.
            return -1;
        }
        long start = this.start;
        long prime = (long) 31;
        long end = this.endInclusive;
        // Each long is folded by XOR of its high and low 32 bits. The fold of start is multiplied
        // by 31 and cut to int before end's fold is added and the sum cut again; for example, 2..5
        // gives 62+5 = 67.
        return (int) (((int) (prime * (start ^ (start >>> 32)))) + (end ^ (end >>> 32)));
    }

    public boolean isEmpty() {
        return this.start > this.endInclusive;
    }

    public String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public boolean contains(long value) {
        return this.start <= value && value <= this.endInclusive;
    }

    public boolean contains(Comparable value) {
        // A Comparable that is not a Long throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        return contains(((Long) value).longValue());
    }
}
