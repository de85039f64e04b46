/*
 * Declares a Room data access interface that defines no queries or methods.
 */
package com.ixvonix.lib;

import androidx.room.Dao;

@Dao
public interface EmptyRoomDao {
}
