package com.valtenex.tv.euro.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import com.valtenex.tv.euro.dao.RoomEntityDao
import com.valtenex.tv.euro.db.RoomEntity
import kotlin.jvm.Volatile

@Database(entities = [RoomEntity::class], version = 1, exportSchema = false)
abstract class RoomDatabase : androidx.room.RoomDatabase() {
    abstract fun getWordDao(): RoomEntityDao

    companion object {
        @Volatile
        private var instance: RoomDatabase? = null

        fun getDatabase(context: Context): RoomDatabase {
            return instance ?: synchronized(this) {
                // The application context keeps this app-wide instance from holding an Activity in
                // memory.
                val applicationContext = context.applicationContext
                // Without a migration, a schema version change makes Room drop and recreate the
                // tables, so stored words are lost.
                // A thread that waited on the lock takes the instance the first one built.
                instance ?: Room.databaseBuilder(
                    applicationContext,
                    RoomDatabase::class.java,
                    "word_database"
                ).
                fallbackToDestructiveMigration().
                build().also { instance = it }
            }
        }
    }
}
