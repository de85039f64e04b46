/*
 * Keeps nodes in an array-backed binary min-heap ordered by their own compareTo: the smallest is
 * at slot 0 and the node at i has children at 2i+1 and 2i+2. Every move goes through swap, which
 * also stores each node's new slot in it, so removeAt can be given that index. add appends and
 * sifts up, and removeAt moves the last node into the hole and sifts it whichever way restores
 * order.
 */
package com.ixvonix.lib;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap<T extends HeapNode & Comparable<? super T>> {
    /**
     * Size is read and written through this updater on the volatile field, so size() sees the
     * latest count.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");
    private volatile int _size;
    public T[] heap;

    public final void add(EventLoopBase.DelayedTask task) {
        task.setHeap((EventLoopBase.DelayedTaskQueue) this);
        HeapNode[] tArr = this.heap;
        if (tArr == null) {
            tArr = new HeapNode[4];
            this.heap = (T[]) tArr;
        } else if (size() >= tArr.length) {
            // Doubles the capacity once it is full, e.g. four slots holding four nodes grow to
            // eight.
            Object[] copyOf = Arrays.copyOf(tArr, size() * 2);
            Intrinsics.e(copyOf, "copyOf(this, newSize)");
            tArr = (HeapNode[]) copyOf;
            this.heap = (T[]) tArr;
        }
        int size = size();
        SIZE_UPDATER.set(this, size + 1);
        tArr[size] = task;
        task.index = size;
        siftUp(size);
    }

    public final int size() {
        return SIZE_UPDATER.get(this);
    }

    public final T removeAt(int i) {
        T[] tArr = this.heap;
        Intrinsics.c(tArr);
        SIZE_UPDATER.set(this, size() - 1);
        if (i < size()) {
            // After the decrement, size() is the last node's slot. Removing that slot itself needs
            // no move; otherwise the last node fills the hole at i.
            swap(i, size());
            int i2 = (i - 1) / 2;
            // The moved node sifts down if it is at the root or not smaller than its parent, and
            // up otherwise; e.g. for i = 4 the parent is slot 1.
            if (i <= 0 || ((Comparable) tArr[i]).compareTo(tArr[i2]) >= 0) {
                while (true) {
                    int i3 = (i * 2) + 1;
                    if (i3 >= size()) {
                        break;
                    }
                    T[] tArr2 = this.heap;
                    Intrinsics.c(tArr2);
                    int i4 = i3 + 1;
                    if (i4 < size() && ((Comparable) tArr2[i4]).compareTo(tArr2[i3]) < 0) {
                        i3 = i4;
                    }
                    if (((Comparable) tArr2[i]).compareTo(tArr2[i3]) <= 0) {
                        break;
                    }
                    swap(i, i3);
                    i = i3;
                }
            } else {
                swap(i, i2);
                siftUp(i2);
            }
        }
        // The removed node now sits just past the live range, where it is detached, given index -1
        // and its slot cleared.
        T t = tArr[size()];
        Intrinsics.c(t);
        t.setHeap(null);
        t.setIndex(-1);
        tArr[size()] = null;
        return t;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            T[] tArr = this.heap;
            Intrinsics.c(tArr);
            int i2 = (i - 1) / 2;
            if (((Comparable) tArr[i2]).compareTo(tArr[i]) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }

    public final void swap(int i, int i2) {
        T[] tArr = this.heap;
        Intrinsics.c(tArr);
        T t = tArr[i2];
        Intrinsics.c(t);
        T t2 = t;
        T t3 = tArr[i];
        Intrinsics.c(t3);
        T t4 = t3;
        tArr[i] = t2;
        tArr[i2] = t4;
        t2.setIndex(i);
        t4.setIndex(i2);
    }
}
