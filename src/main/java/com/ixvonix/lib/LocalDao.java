/*
 * Empty Room data access interface; it declares no query or update methods.
 */
package com.ixvonix.lib;

import androidx.room.Dao;

@Dao
public interface LocalDao {

}
