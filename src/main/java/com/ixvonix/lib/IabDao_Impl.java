/*
 * Writes one purchase into iab_info inside its own transaction. The insertion adapter built in the
 * constructor holds the INSERT OR REPLACE text and binds an IabInfo's five fields by position, and
 * insert wraps the adapter call in begin, mark successful and end, so a throwing insert leaves the
 * table as it was.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.IabInfo;

import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of IabDao, written by hand in the shape its processor gives. The
 * database is a public field under the name that callers with hand-inlined DAO code read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IabDao_Impl implements IabDao {
  public final RoomDatabase database;

  private final EntityInsertionAdapter<IabInfo> __insertionAdapterOfIabInfo;

  public IabDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // The adapter keeps the SQL and the binding together, so insert only hands it the entity.
    this.__insertionAdapterOfIabInfo = new EntityInsertionAdapter<IabInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key replace it instead of failing.
        return "INSERT OR REPLACE INTO `iab_info` (`sku_id`,`purchase_token`,`auto_renewing`,`purchase_state`,`order_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IabInfo entity) {
        // Positions 1 to 5 follow the column order of the query above.
        statement.bindString(1, entity.getSkuId());
        statement.bindString(2, entity.getPurchaseToken());
        // auto_renewing and purchase_state are stored as integers.
        statement.bindLong(3, entity.getAutoRenewing());
        statement.bindLong(4, entity.getPurchaseState());
        statement.bindString(5, entity.getOrderId());
      }
    };
  }

  @Override
  public void insert(final IabInfo iabInfo) {
    database.assertNotSuspendingTransaction();
    // Ending the transaction without setTransactionSuccessful, as when the insert throws, rolls
    // the insert back.
    database.beginTransaction();
    try {
      __insertionAdapterOfIabInfo.insert(iabInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity needs no type converters.
    return Collections.emptyList();
  }
}
