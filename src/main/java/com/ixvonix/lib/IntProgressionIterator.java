/*
 * Walks an int progression from first toward last by step, handing out each value once and then
 * throwing NoSuchElementException.
 */
package com.ixvonix.lib;

import kotlin.collections.IntIterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int finalElement;
    public boolean hasNext;
    public final int step;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        boolean hasElements = true;
        this.step = step;
        this.finalElement = last;
        // An empty progression starts past its last element in the direction of the step
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasNext = hasElements;
        // For an empty progression, next is set to last, so the first nextInt sees the final
        // element with hasNext false and throws.
        this.next = hasElements ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The walk ends only when value equals finalElement exactly, so last must be reachable
        // from first in whole steps: 1 to 7 by 3 yields 1, 4 and 7.
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
