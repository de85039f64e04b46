/*
 * Maps resource_status rows to ResourceState objects and back. Writes go through statements built
 * once in the constructor: insert uses an adapter that binds all 29 columns, and the two updates
 * and the delete use shared statements that are acquired, bound, run in a transaction and
 * released. Reads use a pooled query run through DBUtil, copy the columns out, then close the
 * cursor and release the query. Each method does its own work on the database, so none needs
 * another called first.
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

import com.norsalix.art.database.entity.ResourceState;

import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of ResourceStateDao, written by hand in the shape its processor
 * gives. The database is a public field under the name that callers with hand-inlined DAO code
 * read.
 *
 * statementPool, the shared DELETE statement, is public too, as ResourceDeleteObservable runs it
 * itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceStateDao_Impl implements ResourceStateDao {
  // Every method checks it is not inside a suspending transaction and then runs its statement on
  // this database; the writes begin and end their own transaction on it.
  public final RoomDatabase database;

  // Built once; insert binds a ResourceState into it and runs it, so the column list in
  // createQuery and the bind positions must change together.
  private final EntityInsertionAdapter<ResourceState> __insertionAdapterOfResourceState;

  // Built on first use and then reused; updateTask acquires it, binds it and releases it on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTask;

  // Reused the same way by updateStatus, which binds the status and then the id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // deleteById acquires and releases it the same way as the update statements.
  public final SharedSQLiteStatement statementPool;

  public ResourceStateDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // The adapter asks for its SQL and then calls bind for each entity it inserts.
    this.__insertionAdapterOfResourceState = new EntityInsertionAdapter<ResourceState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE deletes a row with a conflicting key and inserts the new one, so all 29 columns
        // are written again from the entity and none is kept from the old row.
        return "INSERT OR REPLACE INTO `resource_status` (`id`,`title`,`preview`,`previewClean`,`previewSquare`,`previewFinish`,`finish`,`url`,`status`,`parent_theme_id`,`is_collect`,`collect_time`,`sub_script`,`sub_new`,`task_type`,`preview_animation`,`show_gray`,`unit_price`,`music`,`remove_watermark`,`created_at`,`likes`,`owner`,`ugc_reported`,`ugc_liked`,`ugc_own`,`blind`,`anim_url`,`designer_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are 1-based and follow the column list: 1 is id, 9 is status, 11 is is_collect
      // and 29 is designer_name.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ResourceState entity) {
        // id, title and preview have no null branch, so the entity must hold text for them, since
        // bindString rejects null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getPreview());
        // Each nullable text column becomes SQL NULL when its getter returns null, so the reader
        // can give null back.
        if (entity.getPreviewClean() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPreviewClean());
        }
        if (entity.getPreviewSquare() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPreviewSquare());
        }
        if (entity.getPreviewFinish() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPreviewFinish());
        }
        if (entity.getFinish() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFinish());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUrl());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStatus());
        }
        if (entity.getParentThemeId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getParentThemeId());
        }
        // is_collect is a nullable Integer: a missing value is stored as NULL rather than 0, and a
        // present 1 or 0 is bound as a long.
        if (entity.isCollect() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.isCollect());
        }
        // collect_time follows the same rule and is NULL when the entity has no time.
        if (entity.getCollectTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getCollectTime());
        }
        // sub_script, sub_new and task_type are plain ints and are always bound, with no NULL
        // case.
        statement.bindLong(13, entity.getSubScript());
        statement.bindLong(14, entity.getSubNew());
        statement.bindLong(15, entity.getTaskType());
        if (entity.getPreviewAnimation() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPreviewAnimation());
        }
        // Booleans are stored as integers, true as 1 and false as 0, which the reader turns back
        // with != 0.
        final int _tmp = entity.getShowGray() ? 1 : 0;
        statement.bindLong(17, _tmp);
        statement.bindLong(18, entity.getUnitPrice());
        if (entity.getMusic() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getMusic());
        }
        final int _tmp_1 = entity.getRemoveWatermark() ? 1 : 0;
        statement.bindLong(20, _tmp_1);
        // created_at and likes are bound as numbers with no null case.
        statement.bindLong(21, entity.getCreatedAt());
        statement.bindLong(22, entity.getLikes());
        if (entity.getOwner() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getOwner());
        }
        // The four flags ugc_reported, ugc_liked, ugc_own and blind use the same 1 or 0 form.
        final int _tmp_2 = entity.getUgcReported() ? 1 : 0;
        statement.bindLong(24, _tmp_2);
        final int _tmp_3 = entity.getUgcLiked() ? 1 : 0;
        statement.bindLong(25, _tmp_3);
        final int _tmp_4 = entity.getUgcOwn() ? 1 : 0;
        statement.bindLong(26, _tmp_4);
        final int _tmp_5 = entity.getBlind() ? 1 : 0;
        statement.bindLong(27, _tmp_5);
        if (entity.getAnimUrl() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getAnimUrl());
        }
        if (entity.getDesignerName() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getDesignerName());
        }
      }
    };
    // The placeholder order here is is_collect, collect_time, id, which is why updateTask binds in
    // that order and not in its parameter order.
    this.__preparedStmtOfUpdateTask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE resource_status SET is_collect = ?, collect_time = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE resource_status SET status = ? WHERE id = ?";
        return _query;
      }
    };
    // The single placeholder is the id, which deleteById binds at position 1.
    this.statementPool = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM resource_status WHERE id = ?";
        return _query;
      }
    };
  }

  // Runs the insert inside a transaction: setTransactionSuccessful marks it to commit, and
  // endTransaction in finally commits it, or rolls it back if the insert threw.
  @Override
  public long insert(final ResourceState state) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The result is the rowid of the written row; after a REPLACE it is the rowid of the new
      // row.
      final long _result = __insertionAdapterOfResourceState.insertAndReturnId(state);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateTask(final String id, final int isCollect, final long collectTime) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens; the outer finally releases it after the
    // transaction ends, whether the update ran or threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTask.acquire();
    int _argIndex = 1;
    // Example: isCollect 1 and collectTime 1700 are bound at 1 and 2 as longs, then the id as text
    // at 3.
    _stmt.bindLong(_argIndex, isCollect);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, collectTime);
    _argIndex = 3;
    _stmt.bindString(_argIndex, id);
    try {
      database.beginTransaction();
      try {
        // The count comes from executeUpdateDelete and is returned only after the transaction is
        // marked successful.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      // Releasing lets the next call reuse the compiled statement.
      __preparedStmtOfUpdateTask.release(_stmt);
    }
  }

  // Same shape as updateTask, with status at 1 and id at 2 to match the UPDATE's placeholder
  // order.
  @Override
  public int updateStatus(final String id, final String status) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, status);
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Same shape again with a single binding; the transaction commits even when no row matched.
  @Override
  public int deleteById(final String id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statementPool.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      // Goes back to the shared slot even if the DELETE threw.
      statementPool.release(_stmt);
    }
  }

  // Reads without a transaction: a pooled query with no arguments is run, each row's id is copied
  // out, then the cursor is closed and the query released.
  @Override
  public List<String> getCollectedIds() {
    final String _sql = "SELECT id FROM resource_status WHERE is_collect = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Sized to the row count so the list does not grow while it fills.
      final List<String> _result = new java.util.ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL id is skipped, so the list can be shorter than the row count.
        if (!_cursor.isNull(0)) {
          _result.add(_cursor.getString(0));
        }
      }
      return _result;
    } finally {
      // Closed and released in finally, so a failing read still frees the cursor and returns the
      // query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by id and builds a ResourceState from all 29 columns, or returns null when no
  // row matches.
  @Override
  @Nullable
  public ResourceState getResourceState(final String id) {
    final String _sql = "SELECT * FROM resource_status WHERE id = ?";
    // The second argument is the number of placeholders, here just the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are found by name, and getColumnIndexOrThrow throws when a column is missing, so
      // the table must have all 29 columns even though SELECT * is used.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
      final int _cursorIndexOfPreviewSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "previewSquare");
      final int _cursorIndexOfPreviewFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFinish");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
      final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
      final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
      final int _cursorIndexOfSubNew = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_new");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfPreviewAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_animation");
      final int _cursorIndexOfShowGray = CursorUtil.getColumnIndexOrThrow(_cursor, "show_gray");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
      final int _cursorIndexOfRemoveWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "remove_watermark");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfUgcReported = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_reported");
      final int _cursorIndexOfUgcLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_liked");
      final int _cursorIndexOfUgcOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "ugc_own");
      final int _cursorIndexOfBlind = CursorUtil.getColumnIndexOrThrow(_cursor, "blind");
      final int _cursorIndexOfAnimUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "anim_url");
      final int _cursorIndexOfDesignerName = CursorUtil.getColumnIndexOrThrow(_cursor, "designer_name");
      final ResourceState _result;
      // Only the first row is read; with no match the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // id is read with a null check even though insert binds it only with bindString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        final String _tmpPreviewClean;
        if (_cursor.isNull(_cursorIndexOfPreviewClean)) {
          _tmpPreviewClean = null;
        } else {
          _tmpPreviewClean = _cursor.getString(_cursorIndexOfPreviewClean);
        }
        final String _tmpPreviewSquare;
        if (_cursor.isNull(_cursorIndexOfPreviewSquare)) {
          _tmpPreviewSquare = null;
        } else {
          _tmpPreviewSquare = _cursor.getString(_cursorIndexOfPreviewSquare);
        }
        final String _tmpPreviewFinish;
        if (_cursor.isNull(_cursorIndexOfPreviewFinish)) {
          _tmpPreviewFinish = null;
        } else {
          _tmpPreviewFinish = _cursor.getString(_cursorIndexOfPreviewFinish);
        }
        final String _tmpFinish;
        if (_cursor.isNull(_cursorIndexOfFinish)) {
          _tmpFinish = null;
        } else {
          _tmpFinish = _cursor.getString(_cursorIndexOfFinish);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpParentThemeId;
        if (_cursor.isNull(_cursorIndexOfParentThemeId)) {
          _tmpParentThemeId = null;
        } else {
          _tmpParentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
        }
        // A boxed Integer keeps a NULL is_collect as null instead of reading it as 0.
        final Integer _tmpIsCollect;
        if (_cursor.isNull(_cursorIndexOfIsCollect)) {
          _tmpIsCollect = null;
        } else {
          _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        }
        // collect_time likewise stays null when it is NULL.
        final Long _tmpCollectTime;
        if (_cursor.isNull(_cursorIndexOfCollectTime)) {
          _tmpCollectTime = null;
        } else {
          _tmpCollectTime = _cursor.getLong(_cursorIndexOfCollectTime);
        }
        // Plain int columns are read with getInt and no null check.
        final int _tmpSubScript;
        _tmpSubScript = _cursor.getInt(_cursorIndexOfSubScript);
        final int _tmpSubNew;
        _tmpSubNew = _cursor.getInt(_cursorIndexOfSubNew);
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        final String _tmpPreviewAnimation;
        if (_cursor.isNull(_cursorIndexOfPreviewAnimation)) {
          _tmpPreviewAnimation = null;
        } else {
          _tmpPreviewAnimation = _cursor.getString(_cursorIndexOfPreviewAnimation);
        }
        final boolean _tmpShowGray;
        final int _tmp;
        // Any nonzero value reads as true: 1 gives true, 0 gives false, and 2 would also give
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfShowGray);
        _tmpShowGray = _tmp != 0;
        final int _tmpUnitPrice;
        _tmpUnitPrice = _cursor.getInt(_cursorIndexOfUnitPrice);
        final String _tmpMusic;
        if (_cursor.isNull(_cursorIndexOfMusic)) {
          _tmpMusic = null;
        } else {
          _tmpMusic = _cursor.getString(_cursorIndexOfMusic);
        }
        final boolean _tmpRemoveWatermark;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoveWatermark);
        _tmpRemoveWatermark = _tmp_1 != 0;
        final long _tmpCreatedAt;
        // created_at is read as a long, matching bindLong on write.
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final String _tmpOwner;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        }
        final boolean _tmpUgcReported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUgcReported);
        _tmpUgcReported = _tmp_2 != 0;
        final boolean _tmpUgcLiked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUgcLiked);
        _tmpUgcLiked = _tmp_3 != 0;
        final boolean _tmpUgcOwn;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUgcOwn);
        _tmpUgcOwn = _tmp_4 != 0;
        final boolean _tmpBlind;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfBlind);
        _tmpBlind = _tmp_5 != 0;
        final String _tmpAnimUrl;
        if (_cursor.isNull(_cursorIndexOfAnimUrl)) {
          _tmpAnimUrl = null;
        } else {
          _tmpAnimUrl = _cursor.getString(_cursorIndexOfAnimUrl);
        }
        final String _tmpDesignerName;
        if (_cursor.isNull(_cursorIndexOfDesignerName)) {
          _tmpDesignerName = null;
        } else {
          _tmpDesignerName = _cursor.getString(_cursorIndexOfDesignerName);
        }
        // The constructor takes the values in column order, the same order in which the insert
        // binds them.
        _result = new ResourceState(_tmpId,_tmpTitle,_tmpPreview,_tmpPreviewClean,_tmpPreviewSquare,_tmpPreviewFinish,_tmpFinish,_tmpUrl,_tmpStatus,_tmpParentThemeId,_tmpIsCollect,_tmpCollectTime,_tmpSubScript,_tmpSubNew,_tmpTaskType,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPrice,_tmpMusic,_tmpRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpUgcReported,_tmpUgcLiked,_tmpUgcOwn,_tmpBlind,_tmpAnimUrl,_tmpDesignerName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the found and the
      // empty path.
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list: no type converters are needed, since every column maps straight to a String, a
  // number or a boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
