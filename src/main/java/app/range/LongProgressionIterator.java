/*
 * Walks a long arithmetic progression from start by step and yields end itself. end must be hit
 * exactly, because the iterator stops only on equality with it.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    public final long end;
    public boolean hasNext;
    public long next;
    public final long step;

    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = true;
        if (step > 0) {
            if (start > end) {
                nonEmpty = false;
            }
        } else if (start < end) {
            nonEmpty = false;
        }
        this.hasNext = nonEmpty;
        // When empty, next is set to end and hasNext is false, so nextLong throws straight away.
        this.next = nonEmpty ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
