/*
 * Implements PushGiftDao's two calls on the push_gift_info table of the given RoomDatabase. insert
 * binds a PushGift into an INSERT OR REPLACE through the shared adapter inside a transaction.
 * getAll runs the DAO's newest-first query inside a transaction and maps each cursor row to a
 * PushGift. Both calls block the calling thread.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.PushGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of PushGiftDao, written by hand in the shape its processor gives. The
 * database is a public field under the name that callers with hand-inlined DAO code read.
 *
 * insertionAdapter is public too, as PushGiftSaver inserts through it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PushGiftDao_Impl implements PushGiftDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PushGift> insertionAdapter;

  public PushGiftDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PushGift>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here sets the bind indexes below: index 1 is id and index 2 is
        // updated_time.
        return "INSERT OR REPLACE INTO `push_gift_info` (`id`,`updated_time`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PushGift entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getUpdatedTime());
      }
    };
  }

  @Override
  public long insert(final PushGift pushGift) {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertionAdapter.insertAndReturnId(pushGift);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert throws, setTransactionSuccessful never runs, so endTransaction rolls the
      // insert back.
      database.endTransaction();
    }
  }

  @Override
  public List<PushGift> getAll() {
    final String _sql = "\n        SELECT *\n        FROM push_gift_info\n        ORDER BY updated_time DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The read runs in a transaction because the DAO marks getAll with @Transaction. It is marked
    // successful only after every row has been mapped.
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // Each lookup throws if the column is missing from the result, so a changed table fails
        // here before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
        // The list is sized from the row count, so an empty table gives an empty list, never null.
        final List<PushGift> _result = new ArrayList<PushGift>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final PushGift _item;
          final String _tmpId;
          // A NULL id is passed on to PushGift as null.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final long _tmpUpdatedTime;
          _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
          _item = new PushGift(_tmpId,_tmpUpdatedTime);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement is returned to Room's pool before the transaction
        // ends, even when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
