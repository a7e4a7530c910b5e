/*
 * Iterates an arithmetic progression from first toward last by step and yields last itself. last
 * must be reachable from first in whole steps, because iteration stops only when next equals end
 * exactly.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = true;
        if (step > 0) {
            if (first > last) {
                nonEmpty = false;
            }
        } else if (first < last) {
            nonEmpty = false;
        }
        this.hasNext = nonEmpty;
        // An empty progression sets next to last, so the first nextInt call falls to the exhausted
        // branch and throws.
        this.next = !nonEmpty ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
