/*
 * Implements TaskInfoDao over a RoomDatabase. insert writes a TaskLoadResult through a prepared
 * INSERT OR REPLACE inside a transaction. getTaskLiveData returns a LiveData that reruns a SELECT
 * by id each time task_info is invalidated. Two entity fields map to differently named columns:
 * sourceTag to task_list_key and unlockType to daily_tag.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room 2.6.1's implementation of TaskInfoDao, written by hand in the shape its processor gives. The
 * database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskInfoDao_Impl implements TaskInfoDao {
  public final RoomDatabase database;

  // Compiles its statement once and reuses it for every insert.
  private final EntityInsertionAdapter<TaskLoadResult> __insertionAdapterOfTaskLoadResult;

  public TaskInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfTaskLoadResult = new EntityInsertionAdapter<TaskLoadResult>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indexes 1 to 5 used in bind.
        return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`,`is_module`,`is_ugc`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TaskLoadResult entity) {
        // taskId is bound without a null branch, unlike sourceTag, which binds SQL NULL when
        // absent.
        statement.bindString(1, entity.taskId);
        if (entity.sourceTag == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sourceTag);
        }
        statement.bindLong(3, entity.unlockType);
        // Booleans are stored as 1 or 0; the reader treats any non-zero value as true.
        statement.bindLong(4, entity.isModule ? 1 : 0);
        statement.bindLong(5, entity.isUgc ? 1 : 0);
      }
    };
  }

  @Override
  public long insert(final TaskLoadResult result) {
    // Guards against a blocking call inside a suspending transaction before opening a plain one.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // With REPLACE, a row with the same key is deleted first and a new row is inserted, so the
      // returned rowid can differ from the old row's.
      final long _result = __insertionAdapterOfTaskLoadResult.insertAndReturnId(result);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<TaskLoadResult> getTaskLiveData(final String taskId) {
    final String _sql = "SELECT * FROM task_info WHERE id = ?";
    // Taken from Room's statement pool with one argument slot, and released in finalize, because
    // the LiveData may rerun the query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskId);
    // The query is rerun whenever task_info changes; false means it is not wrapped in a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"task_info"}, false, new Callable<TaskLoadResult>() {
      @Override
      @Nullable
      public TaskLoadResult call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSourceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "task_list_key");
          final int _cursorIndexOfUnlockType = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_tag");
          final int _cursorIndexOfIsModule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_module");
          final int _cursorIndexOfIsUgc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ugc");
          final TaskLoadResult _result;
          // No row with this id gives null, so observers see null until an insert arrives.
          if (_cursor.moveToFirst()) {
            final String _tmpTaskId;
            if (_cursor.isNull(_cursorIndexOfTaskId)) {
              _tmpTaskId = null;
            } else {
              _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
            }
            final String _tmpSourceTag;
            if (_cursor.isNull(_cursorIndexOfSourceTag)) {
              _tmpSourceTag = null;
            } else {
              _tmpSourceTag = _cursor.getString(_cursorIndexOfSourceTag);
            }
            final int _tmpUnlockType;
            // A NULL in daily_tag would read as 0, because SQLite's getInt returns 0 for NULL.
            _tmpUnlockType = _cursor.getInt(_cursorIndexOfUnlockType);
            final boolean _tmpIsModule;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsModule);
            _tmpIsModule = _tmp != 0;
            final boolean _tmpIsUgc;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUgc);
            _tmpIsUgc = _tmp_1 != 0;
            _result = new TaskLoadResult(_tmpTaskId,_tmpSourceTag,_tmpUnlockType,_tmpIsModule,_tmpIsUgc);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each run closes its own cursor; the statement itself stays bound for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters.
    return Collections.emptyList();
  }
}
