/*
 * Sequence that can also give a sub-sequence for an int index through sliceAt.
 */
package com.ixvonix.lib;

import kotlin.sequences.Sequence;

public interface IndexedStream<T> extends Sequence<T> {
    Sequence<T> sliceAt(int i);
}
