/*
 * Implements ModuleThemeDao directly over the RoomDatabase. The insert goes through an
 * EntityInsertionAdapter whose INSERT OR REPLACE statement binds the id and the task id text. Both
 * reads run their SELECT and map each cursor row to a ModuleThemeInfo by column name. Every method
 * first asserts it is not inside a suspending transaction, then begins a transaction and marks it
 * successful only after the work is done. It ends the transaction in a finally block, so an
 * exception thrown partway rolls the work back.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Room 2.6.1's implementation of ModuleThemeDao, written by hand in the shape its processor gives.
 * The database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleThemeDao_Impl implements ModuleThemeDao {
  public final RoomDatabase database;

  // Built once in the constructor and reused by every insert, so the statement text and binding
  // are set up a single time per DAO.
  private final EntityInsertionAdapter<ModuleThemeInfo> __insertionAdapterOfModuleThemeInfo;

  public ModuleThemeDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfModuleThemeInfo = new EntityInsertionAdapter<ModuleThemeInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a second insert with an existing id overwrite that row instead of
        // failing, matching the REPLACE strategy declared on the interface; the two placeholders
        // are filled by position in bind.
        return "INSERT OR REPLACE INTO `module_theme_info` (`id`,`task_id_list`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ModuleThemeInfo entity) {
        statement.bindString(1, entity.id);
        statement.bindString(2, entity.taskIdList);
      }
    };
  }

  @Override
  public long insert(final ModuleThemeInfo info) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Gives back the SQLite rowid of the written row, which the interface returns as its Long.
      final long _result = __insertionAdapterOfModuleThemeInfo.insertAndReturnId(info);
      // Without this call, endTransaction in the finally block rolls the insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<ModuleThemeInfo> getAll() {
    final String _sql = "SELECT * FROM module_theme_info";
    // Takes a query from Room's pool with zero argument slots; it goes back to the pool only
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The interface marks the reads @Transaction, so they also run inside begin and end, like the
    // insert.
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // Columns are found by name, so the order that SELECT * returns them in does not matter; a
        // missing column throws instead of reading the wrong data.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
        // Sized to the row count; an empty table gives an empty list, never null.
        final List<ModuleThemeInfo> _result = new ArrayList<ModuleThemeInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ModuleThemeInfo _item;
          final String _tmpId;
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
          _item = new ModuleThemeInfo(_tmpId,_tmpTaskIdList);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled statement released before the outer finally ends the
        // transaction, on both success and exception.
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  @Nullable
  public ModuleThemeInfo getById(final String id) {
    final String _sql = "SELECT * FROM module_theme_info WHERE id = ?";
    // One slot for the single placeholder, bound at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
        final ModuleThemeInfo _result;
        // A false result means no row has this id, so null is returned. Because id is the primary
        // key, at most one row can match.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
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
          _result = new ModuleThemeInfo(_tmpId,_tmpTaskIdList);
        } else {
          _result = null;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because both columns are plain strings and need no type converters.
    return Collections.emptyList();
  }
}
