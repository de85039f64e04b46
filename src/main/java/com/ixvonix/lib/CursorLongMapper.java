/*
 * Maps a cursor to a LongPair of the next row's first column and a fixed long.
 */
package com.ixvonix.lib;

import android.database.Cursor;

public final class CursorLongMapper implements EventStore.Function {
    public final long value;

    public CursorLongMapper(long value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        long value = this.value;
        Cursor cursor = (Cursor) obj;
        // Advances before reading, so a cursor at its start yields its first row.
        cursor.moveToNext();
        return new LongPair(cursor.getLong(0), value);
    }
}
