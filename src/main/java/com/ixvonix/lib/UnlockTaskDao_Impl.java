/*
 * Implements UnlockTaskDao directly over SQLite. insert writes one UnlockTaskInfo through a
 * prepared INSERT OR REPLACE statement inside its own transaction. getAll reads every row of
 * unlock_task_info into a new list. Both calls block the calling thread until the database
 * answers.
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

import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of UnlockTaskDao, written by hand in the shape its processor gives.
 * The database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnlockTaskDao_Impl implements UnlockTaskDao {
  public final RoomDatabase database;

  private final EntityInsertionAdapter<UnlockTaskInfo> __insertionAdapterOfUnlockTaskInfo;

  public UnlockTaskDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // The adapter compiles createQuery once and rebinds it for each entity. OR REPLACE matches the
    // DAO's REPLACE strategy, so a row that clashes on a key or unique constraint is overwritten
    // instead of failing.
    this.__insertionAdapterOfUnlockTaskInfo = new EntityInsertionAdapter<UnlockTaskInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `unlock_task_info` (`id`,`unlock_by`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UnlockTaskInfo entity) {
        // The task id is bound with no null branch, unlike unlock_by, so the code treats it as
        // always present.
        statement.bindString(1, entity.taskId);
        if (entity.unlockBy == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.unlockBy);
        }
      }
    };
  }

  @Override
  public long insert(final UnlockTaskInfo info) {
    // Room throws here if this blocking call is made inside a coroutine transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUnlockTaskInfo.insertAndReturnId(info);
      // Success is marked only after the insert returns, so an exception leaves endTransaction to
      // roll the write back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<UnlockTaskInfo> getAll() {
    final String _sql = "SELECT * FROM unlock_task_info";
    // The query takes zero bind arguments; the pooled statement is handed back in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // These lookups throw if the table lacks either column, before any row is read.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnlockBy = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_by");
      // The list is sized to the row count, so an empty table gives an empty list, never null.
      final List<UnlockTaskInfo> _result = new ArrayList<UnlockTaskInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnlockTaskInfo _item;
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        final String _tmpUnlockBy;
        if (_cursor.isNull(_cursorIndexOfUnlockBy)) {
          _tmpUnlockBy = null;
        } else {
          _tmpUnlockBy = _cursor.getString(_cursorIndexOfUnlockBy);
        }
        _item = new UnlockTaskInfo(_tmpTaskId,_tmpUnlockBy);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
