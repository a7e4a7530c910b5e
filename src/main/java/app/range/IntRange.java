/*
 * Closed integer range with step 1, built on IntProgression, which supplies the first and last
 * bounds. A range is empty when first exceeds last, as in the shared EMPTY range 1..0, whose
 * toString still prints "1..0".
 */
package app.range;

public final class IntRange extends IntProgression implements ClosedRange<Integer> {
    public static final IntRange EMPTY = new IntRange(1, 0);
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public final boolean contains(int value) {
        // Both bounds are inclusive, so 2..5 contains 2 and 5. An empty range contains nothing,
        // since no value can satisfy first <= value <= last when first > last.
        return this.first <= value && value <= this.last;
    }

    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // All empty ranges compare equal whatever their bounds, so 1..0 equals 5..2. Non-empty
            // ranges need matching start and end.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (!(getStart().intValue() == intRange.getStart().intValue()) || !(getEndInclusive().intValue() == intRange.getEndInclusive().intValue())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    public Integer getStart() {
        return Integer.valueOf(this.first);
    }

    public int hashCode() {
        if (isEmpty()) {
            // Returning -1 for every empty range keeps hashCode consistent with equals, which
            // treats all empty ranges as equal.
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return (this.first * 31) + this.last;
    }

    public boolean isEmpty() {
        return this.first > this.last;
    }

    public String toString() {
        return this.first + ".." + this.last;
    }
}
