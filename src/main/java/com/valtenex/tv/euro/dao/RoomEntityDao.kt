/*
 * Room queries that read all stored notifications or clear them.
 */
package com.valtenex.tv.euro.dao

import androidx.room.Dao
import androidx.room.Query
import com.valtenex.tv.euro.db.RoomEntity

@Dao
interface RoomEntityDao {
    @Query("SELECT * FROM RoomEntity")
    fun getAll(): MutableList<RoomEntity>

    @Query("DELETE FROM RoomEntity")
    fun deleteAll()
}
