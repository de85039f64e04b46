/*
 * Implements ExecuteStateDao over a RoomDatabase: the constructor prepares an insert adapter and a
 * shared DELETE once, and each method runs one statement against execute_state. Writes commit only
 * when setTransactionSuccessful is reached, so a write that throws leaves the table as it was.
 * Reads borrow a pooled RoomSQLiteQuery, bind their arguments, query through DBUtil, map rows to
 * ExecuteState by column name, and close the cursor and release the query in finally. Each method
 * first asserts it is not inside a suspending transaction.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.ExecuteState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of ExecuteStateDao, written by hand in the shape its processor gives.
 * The database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExecuteStateDao_Impl implements ExecuteStateDao {
  // insert and deleteById open, commit and end their transactions on this database, and every read
  // queries it through DBUtil.
  public final RoomDatabase database;

  // Built once in the constructor and reused by every insert; its INSERT OR REPLACE replaces a
  // conflicting row instead of failing, matching the REPLACE strategy on the DAO method.
  private final EntityInsertionAdapter<ExecuteState> __insertionAdapterOfExecuteState;

  // One compiled DELETE shared across calls: deleteById acquires it and must release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ExecuteStateDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfExecuteState = new EntityInsertionAdapter<ExecuteState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The seven columns listed here fix the bind indexes 1 to 7 used in bind below.
        return "INSERT OR REPLACE INTO `execute_state` (`id`,`executed_regions`,`status`,`updated_time`,`section_count`,`seconds`,`lock_color`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExecuteState entity) {
        // Fields map to columns by position: taskId to id, progress to executed_regions,
        // lastUpdateTime to updated_time, totalCount to section_count, needLockColor to
        // lock_color.
        statement.bindString(1, entity.taskId);
        statement.bindString(2, entity.progress);
        statement.bindString(3, entity.status);
        statement.bindLong(4, entity.lastUpdateTime);
        // The int fields widen to long for bindLong.
        statement.bindLong(5, entity.totalCount);
        statement.bindLong(6, entity.seconds);
        statement.bindLong(7, entity.needLockColor);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Its single ? is bound to the task id in deleteById.
        final String _query = "DELETE FROM execute_state WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ExecuteState state) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id that the insert reports for the new row.
      final long _result = __insertionAdapterOfExecuteState.insertAndReturnId(state);
      // Reached only if the insert did not throw; without it endTransaction rolls the write back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteById(final String taskId) {
    database.assertNotSuspendingTransaction();
    // Borrows the shared statement; the outer finally releases it once the delete has run or
    // failed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, taskId);
    try {
      database.beginTransaction();
      try {
        // Rows removed: 0 when no row has the id, so a missing task is not an error.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<ExecuteState> getAll() {
    final String _sql = "SELECT * FROM execute_state";
    // Borrows a pooled query object for 0 arguments; the finally releases it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table doesn't matter; a missing column
      // throws.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
      final int _cursorIndexOfSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "seconds");
      final int _cursorIndexOfNeedLockColor = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_color");
      // Sized by the row count; an empty table yields an empty list, not null.
      final List<ExecuteState> _result = new ArrayList<ExecuteState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExecuteState _item;
        final String _tmpTaskId;
        // Only the three text columns are checked for SQL NULL and may come back null.
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        final String _tmpProgress;
        if (_cursor.isNull(_cursorIndexOfProgress)) {
          _tmpProgress = null;
        } else {
          _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        final int _tmpSeconds;
        _tmpSeconds = _cursor.getInt(_cursorIndexOfSeconds);
        final int _tmpNeedLockColor;
        _tmpNeedLockColor = _cursor.getInt(_cursorIndexOfNeedLockColor);
        // Arguments follow the constructor's order: id, progress, status, update time, count,
        // seconds, lock color.
        _item = new ExecuteState(_tmpTaskId,_tmpProgress,_tmpStatus,_tmpLastUpdateTime,_tmpTotalCount,_tmpSeconds,_tmpNeedLockColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ExecuteState> getByStatus(final String status) {
    // The same read as getAll, limited to rows whose status text equals the argument exactly.
    final String _sql = "SELECT * FROM execute_state WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the status to the only ? at index 1.
    _statement.bindString(_argIndex, status);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
      final int _cursorIndexOfSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "seconds");
      final int _cursorIndexOfNeedLockColor = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_color");
      // A status that no row has gives an empty list.
      final List<ExecuteState> _result = new ArrayList<ExecuteState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExecuteState _item;
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        final String _tmpProgress;
        if (_cursor.isNull(_cursorIndexOfProgress)) {
          _tmpProgress = null;
        } else {
          _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        final int _tmpSeconds;
        _tmpSeconds = _cursor.getInt(_cursorIndexOfSeconds);
        final int _tmpNeedLockColor;
        _tmpNeedLockColor = _cursor.getInt(_cursorIndexOfNeedLockColor);
        _item = new ExecuteState(_tmpTaskId,_tmpProgress,_tmpStatus,_tmpLastUpdateTime,_tmpTotalCount,_tmpSeconds,_tmpNeedLockColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public ExecuteState getById(final String taskId) {
    // Matches by id and maps the first row only.
    final String _sql = "SELECT * FROM execute_state WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
      final int _cursorIndexOfSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "seconds");
      final int _cursorIndexOfNeedLockColor = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_color");
      final ExecuteState _result;
      // With no row moveToFirst fails, and the method returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        final String _tmpProgress;
        if (_cursor.isNull(_cursorIndexOfProgress)) {
          _tmpProgress = null;
        } else {
          _tmpProgress = _cursor.getString(_cursorIndexOfProgress);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        final int _tmpSeconds;
        _tmpSeconds = _cursor.getInt(_cursorIndexOfSeconds);
        final int _tmpNeedLockColor;
        _tmpNeedLockColor = _cursor.getInt(_cursorIndexOfNeedLockColor);
        _result = new ExecuteState(_tmpTaskId,_tmpProgress,_tmpStatus,_tmpLastUpdateTime,_tmpTotalCount,_tmpSeconds,_tmpNeedLockColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No TypeConverter is required: every field is stored as text or an integer as it is.
    return Collections.emptyList();
  }
}
