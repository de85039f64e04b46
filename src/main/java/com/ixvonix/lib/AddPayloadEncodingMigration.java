/*
 * Schema migration that adds a nullable TEXT column payload_encoding to the events table; existing
 * rows read it as NULL.
 */
package com.ixvonix.lib;

import android.database.sqlite.SQLiteDatabase;

public final class AddPayloadEncodingMigration implements EventStoreSchema.Migration {
   @Override
   public final void upgrade(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
   }
}
