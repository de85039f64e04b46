/*
 * Implements ModuleEventDao over the given RoomDatabase. insert binds an entity's three fields
 * into an INSERT OR REPLACE statement, and getAll reads every row of module_event_info into
 * ModuleEventInfo objects. Both methods run inside a database transaction. They mark it successful
 * only once their result is ready, so an exception skips that step, and the finally block ends the
 * transaction without committing.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of ModuleEventDao, written by hand in the shape its processor gives.
 * The database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleEventDao_Impl implements ModuleEventDao {
  public final RoomDatabase database;

  // Holds the insert SQL and the way an entity's fields bind to it. It is built once in the
  // constructor and reused by every insert call.
  private final EntityInsertionAdapter<ModuleEventInfo> __insertionAdapterOfModuleEventInfo;

  public ModuleEventDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfModuleEventInfo = new EntityInsertionAdapter<ModuleEventInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The three placeholders follow the column order id, task_id_list, claimed_reward_list,
        // which bind fills as indexes 1 to 3.
        return "INSERT OR REPLACE INTO `module_event_info` (`id`,`task_id_list`,`claimed_reward_list`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ModuleEventInfo entity) {
        // Statement indexes start at 1, not 0, and must match the column order in createQuery.
        statement.bindString(1, entity.id);
        statement.bindString(2, entity.taskIdList);
        statement.bindString(3, entity.claimedRewardList);
      }
    };
  }

  @Override
  public long insert(final ModuleEventInfo info) {
    // Room's check that this blocking method is not called inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. If this throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfModuleEventInfo.insertAndReturnId(info);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ModuleEventInfo> getAll() {
    final String _sql = "SELECT * FROM module_event_info";
    // Takes a pooled query object with 0 bound arguments. The inner finally hands it back with
    // release after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The read runs in one transaction, as the interface's @Transaction asks.
    database.beginTransaction();
    try {
      // false reads the cursor without copying it first; null means the query has no cancellation
      // signal.
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // Column indexes are found once by name, so the table's column order does not matter. A
        // missing column throws here, before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
        final int _cursorIndexOfClaimedRewardList = CursorUtil.getColumnIndexOrThrow(_cursor, "claimed_reward_list");
        // Sized to the row count, so the list does not grow while rows are added.
        final List<ModuleEventInfo> _result = new ArrayList<ModuleEventInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ModuleEventInfo _item;
          final String _tmpId;
          // A SQL NULL in a column is passed to the ModuleEventInfo constructor as a Java null.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpTaskIdList;
          if (_cursor.isNull(_cursorIndexOfTaskIdList)) {
            _tmpTaskIdList = null;
          } else {
            _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
          }
          final String _tmpClaimedRewardList;
          if (_cursor.isNull(_cursorIndexOfClaimedRewardList)) {
            _tmpClaimedRewardList = null;
          } else {
            _tmpClaimedRewardList = _cursor.getString(_cursorIndexOfClaimedRewardList);
          }
          _item = new ModuleEventInfo(_tmpId,_tmpTaskIdList,_tmpClaimedRewardList);
          _result.add(_item);
        }
        // Marked successful only after every row has been turned into an entity.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed even when building an entity throws, and before the statement
        // returns to the pool.
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  // No type converters are needed, because all three columns are plain strings.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
