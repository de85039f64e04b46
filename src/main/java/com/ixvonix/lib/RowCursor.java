package com.ixvonix.lib;

import java.io.Closeable;

/**
 * A closeable cursor over rows: next moves to the next row, and getLong and getString read columns
 * by index.
 */
public interface RowCursor extends Closeable {
    Long getLong(int i);

    String getString(int i);

    boolean next();
}
