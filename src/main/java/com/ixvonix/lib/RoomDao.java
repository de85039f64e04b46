/*
 * Room DAO interface that declares no queries or methods.
 */
package com.ixvonix.lib;

import androidx.room.Dao;

@Dao
public interface RoomDao {
}
