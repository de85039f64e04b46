/*
 * Writes and reads the rows of badge_info for Badge2. insert binds all fourteen fields of a Badge2
 * into one INSERT OR REPLACE statement inside a transaction and returns the new row id. getBadge
 * runs a one-argument SELECT by id and maps the first row's columns, found by name, into a Badge2,
 * or returns null when no row matches. Both check that no suspending transaction is open before
 * they touch the database. The pooled query and the cursor are released in finally blocks.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of BadgeDao, written by hand in the shape its processor gives. The
 * database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BadgeDao_Impl implements BadgeDao {
  // The database both calls run against; insert opens and ends its own transaction on it.
  public final RoomDatabase database;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<Badge2> __insertionAdapterOfBadge2;

  public BadgeDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfBadge2 = new EntityInsertionAdapter<Badge2>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indexes 1 to 14 in bind, so a new column must be
        // added in both places in the same position.
        return "INSERT OR REPLACE INTO `badge_info` (`id`,`name`,`description`,`img`,`img2`,`opened_at`,`hint_reward_count`,`hint_rewarded`,`ad_reward_count`,`ad_rewarded`,`task_id_list`,`in_progress_task_id_list`,`finished_task_id_list`,`collected_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Badge2 entity) {
        statement.bindString(1, entity.getId());
        // name, description, img and img2 may be null, and a null gets SQL NULL instead of a
        // string.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getIconUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIconUrl());
        }
        if (entity.getImg2() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImg2());
        }
        statement.bindLong(6, entity.getOpenedAt());
        statement.bindLong(7, entity.getHintRewardCount());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; getBadge reads any nonzero
        // value back as true.
        final int _tmp = entity.getHintRewarded() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getAdRewardCount());
        final int _tmp_1 = entity.getAdRewarded() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // The three task id lists are bound as they are, with no null branch.
        statement.bindString(11, entity.getTaskIdList());
        statement.bindString(12, entity.getInProgressTaskIdList());
        statement.bindString(13, entity.getFinishedTaskIdList());
        // collected_time stays NULL until the badge is collected; the badge list's "collected"
        // filter keeps only rows where it is set.
        if (entity.getCollectedTime() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getCollectedTime());
        }
      }
    };
  }

  @Override
  public long insert(final Badge2 badge) {
    // Throws when called from a coroutine holding a suspending transaction, since this blocking
    // call would not take part in it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // With REPLACE, a row with the same id is deleted and a new one is inserted, so saving the
      // same badge twice can return different row ids.
      final long _result = __insertionAdapterOfBadge2.insertAndReturnId(badge);
      // Without this mark, endTransaction rolls the insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  @Nullable
  public Badge2 getBadge(final String id) {
    final String _sql = "SELECT * FROM badge_info WHERE id = ?";
    // Takes a pooled query with room for one argument; the finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // Runs with no copy of the cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfImg2 = CursorUtil.getColumnIndexOrThrow(_cursor, "img2");
      final int _cursorIndexOfOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_at");
      final int _cursorIndexOfHintRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hint_reward_count");
      final int _cursorIndexOfHintRewarded = CursorUtil.getColumnIndexOrThrow(_cursor, "hint_rewarded");
      final int _cursorIndexOfAdRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_reward_count");
      final int _cursorIndexOfAdRewarded = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_rewarded");
      final int _cursorIndexOfTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id_list");
      final int _cursorIndexOfInProgressTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "in_progress_task_id_list");
      final int _cursorIndexOfFinishedTaskIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_task_id_list");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collected_time");
      final Badge2 _result;
      // Only the first row is read; id is the primary key, so at most one row matches.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final String _tmpImg2;
        if (_cursor.isNull(_cursorIndexOfImg2)) {
          _tmpImg2 = null;
        } else {
          _tmpImg2 = _cursor.getString(_cursorIndexOfImg2);
        }
        final long _tmpOpenedAt;
        // Numeric columns are read directly, with no null branch.
        _tmpOpenedAt = _cursor.getLong(_cursorIndexOfOpenedAt);
        final int _tmpHintRewardCount;
        _tmpHintRewardCount = _cursor.getInt(_cursorIndexOfHintRewardCount);
        final boolean _tmpHintRewarded;
        final int _tmp;
        // A stored 1 gives true and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfHintRewarded);
        _tmpHintRewarded = _tmp != 0;
        final int _tmpAdRewardCount;
        _tmpAdRewardCount = _cursor.getInt(_cursorIndexOfAdRewardCount);
        final boolean _tmpAdRewarded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAdRewarded);
        _tmpAdRewarded = _tmp_1 != 0;
        final String _tmpTaskIdList;
        if (_cursor.isNull(_cursorIndexOfTaskIdList)) {
          _tmpTaskIdList = null;
        } else {
          _tmpTaskIdList = _cursor.getString(_cursorIndexOfTaskIdList);
        }
        final String _tmpInProgressTaskIdList;
        if (_cursor.isNull(_cursorIndexOfInProgressTaskIdList)) {
          _tmpInProgressTaskIdList = null;
        } else {
          _tmpInProgressTaskIdList = _cursor.getString(_cursorIndexOfInProgressTaskIdList);
        }
        final String _tmpFinishedTaskIdList;
        if (_cursor.isNull(_cursorIndexOfFinishedTaskIdList)) {
          _tmpFinishedTaskIdList = null;
        } else {
          _tmpFinishedTaskIdList = _cursor.getString(_cursorIndexOfFinishedTaskIdList);
        }
        final Long _tmpCollectedTime;
        if (_cursor.isNull(_cursorIndexOfCollectedTime)) {
          _tmpCollectedTime = null;
        } else {
          _tmpCollectedTime = _cursor.getLong(_cursorIndexOfCollectedTime);
        }
        // The arguments follow the Badge2 constructor order, which is also the column order of the
        // insert.
        _result = new Badge2(_tmpId,_tmpName,_tmpDescription,_tmpIconUrl,_tmpImg2,_tmpOpenedAt,_tmpHintRewardCount,_tmpHintRewarded,_tmpAdRewardCount,_tmpAdRewarded,_tmpTaskIdList,_tmpInProgressTaskIdList,_tmpFinishedTaskIdList,_tmpCollectedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every field maps straight to a text, integer or NULL column.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
