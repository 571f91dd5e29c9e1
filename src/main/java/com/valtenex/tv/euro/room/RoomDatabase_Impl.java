/*
 * Sets up a local SQLite store with one table of title, description, image URL, url and an
 * auto-numbered id, and exposes it through a lazily created DAO. The framework calls
 * createOpenHelper and createInvalidationTracker, and the helper's delegate then creates,
 * validates and opens the schema, notifying any registered callbacks at each stage. onOpen stores
 * the live database and starts change tracking, which the DAO and clearAllTables rely on.
 * clearAllTables must run off the main thread.
 */
package com.valtenex.tv.euro.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valtenex.tv.euro.dao.RoomEntityDao;
import com.valtenex.tv.euro.dao.RoomEntityDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room-style database with a single RoomEntity table. It creates and checks the schema through an
 * anonymous RoomOpenHelper.Delegate and hands out one shared RoomEntityDao.
 */
public final class RoomDatabase_Impl extends RoomDatabase {
    /**
     * Written at most once, inside getWordDao's synchronized block; volatile lets the unlocked
     * read there see a fully built DAO.
     */
    public volatile RoomEntityDao roomEntityDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps mean change notifications come only from direct writes
        // to RoomEntity.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "RoomEntity");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 1, and RoomOpenHelper receives two hash
        // strings after it.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only url and id are NOT NULL; title, description and image_url may hold nulls,
                // and SQLite assigns id on insert when none is given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RoomEntity` (`title` TEXT, `description` TEXT, `image_url` TEXT, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row however often this runs. The
                // hash must equal the first hash string passed at the end of the RoomOpenHelper constructor
                // call.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69e138e0f326a0b6d3346fc5c8ae2dae')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only RoomEntity is dropped, and room_master_table stays, so callbacks learn
                // through onDestructiveMigration that the stored rows are gone.
                db.execSQL("DROP TABLE IF EXISTS `RoomEntity`");
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase db) {
                // No tables are touched here; createAllTables has already built them, and this
                // step only forwards the event.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Room runs its queries on the opened database and starts change tracking on it.
                mDatabase = db;
                // Tracking starts before callbacks run, so writes made from a callback's onOpen
                // are still observed.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, not-null flag, primary-key position, default
                // and origin; id alone has position 1, marking it the single-column key.
                HashMap<String, TableInfo.Column> _columnsRoomEntity = new HashMap<>(5);
                _columnsRoomEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsRoomEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRoomEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRoomEntity = new HashSet<>(0);
                TableInfo _infoRoomEntity = new TableInfo("RoomEntity", _columnsRoomEntity, _foreignKeysRoomEntity, _indicesRoomEntity);
                // The table's real layout is read from the open database and compared as a whole
                // with the expected columns, foreign keys and indices.
                TableInfo _existingRoomEntity = TableInfo.read(db, "RoomEntity");
                if (!_infoRoomEntity.equals(_existingRoomEntity)) {
                    // The failure message prints the expected and found layouts side by side so
                    // the differing column is visible.
                    return new RoomOpenHelper.ValidationResult(false, "RoomEntity(com.valtenex.tv.euro.room.RoomEntity).\n Expected:\n" + _infoRoomEntity + "\n Found:\n" + _existingRoomEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "69e138e0f326a0b6d3346fc5c8ae2dae", "fe9be9dd39b46d4e4fb64806eb114391");
        // The name may be null, which the platform helper treats as an in-memory database; only a
        // null context is rejected.
        Context context = configuration.context;
        String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // openHelper becomes the SQLite callback, so create, open and upgrade events reach the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `RoomEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file before VACUUM shrinks
            // it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when a caller still holds an
            // outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.valtenex.tv.euro.room.RoomDatabase
    public RoomEntityDao getWordDao() {
        RoomEntityDao dao;
        // Fast path: after the first call the DAO is returned without taking the lock.
        if (this.roomEntityDao != null) {
            return this.roomEntityDao;
        }
        synchronized (this) {
            // Re-checked under the lock so two threads racing past the first check still share one
            // DAO instance.
            if (this.roomEntityDao == null) {
                this.roomEntityDao = new RoomEntityDao_Impl(this);
            }
            dao = this.roomEntityDao;
        }
        return dao;
    }
}
