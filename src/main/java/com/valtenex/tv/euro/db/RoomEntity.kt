package com.valtenex.tv.euro.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored notification: one row of the RoomEntity table that RoomDatabase_Impl creates. The
 * column order and nullability follow its CREATE TABLE.
 */
@Entity
data class RoomEntity(
    val title: String?,
    val description: String?,
    val image_url: String?,
    val url: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
