/*
 * Runs the gift_info select on the calling thread and turns each cursor row into a Gift of its id
 * and update time, in the order the database returns the rows. queryAllGift takes a pooled
 * statement, reads through DBUtil, and in its finally block closes the cursor and releases the
 * statement even when a column lookup throws.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.norsalix.art.database.entity.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of GiftDao, written by hand in the shape its processor gives. The
 * database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GiftDao_Impl implements GiftDao {
  public final RoomDatabase database;

  public GiftDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
  }

  @Override
  public List<Gift> queryAllGift() {
    final String _sql = "SELECT * FROM gift_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking read is not made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Both column indexes are looked up once, before the loop; a missing column throws here,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gift _item;
        final String _tmpId;
        // A NULL id stays a null id in the Gift.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new Gift(_tmpId,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity needs no type converters.
    return Collections.emptyList();
  }
}
