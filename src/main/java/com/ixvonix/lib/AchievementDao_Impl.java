package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's implementation of AchievementDao, written by hand in the shape its processor gives.
 * The DAO declares no query, so it only holds the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AchievementDao_Impl implements AchievementDao {
  public final RoomDatabase database;

  public AchievementDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
