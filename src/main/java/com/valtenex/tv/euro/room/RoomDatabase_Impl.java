package com.valtenex.tv.euro.room;

import android.content.Context;
import android.database.Cursor;

import com.valtenex.tv.euro.dao.RoomEntityDao;
import com.valtenex.tv.euro.dao.RoomEntityDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import m.y.f;

/**
 * Room-style database with a single RoomEntity table. It creates and checks the schema through an
 * anonymous f.a and hands out one shared RoomEntityDao.
 */
public final class RoomDatabase_Impl extends RoomDatabase {
    /**
     * Volatile so the unlocked read in getWordDao sees a fully constructed DAO once another thread
     * has published it.
     */
    public volatile RoomEntityDao roomEntityDao;

    @Override
    public m.y.d c() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new m.y.d(this, hashMap, hashMap2, "RoomEntity");
    }

    @Override
    public m.a0.a.c d(m.y.a configuration) {
        f openHelper = new f(configuration, new f.a(1) {
            @Override // m.y.f.a
            public void a(m.a0.a.b db) {
                ((m.a0.a.f.a) db).h.execSQL("CREATE TABLE IF NOT EXISTS `RoomEntity` (`title` TEXT, `description` TEXT, `image_url` TEXT, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                m.a0.a.f.a db2 = (m.a0.a.f.a) db;
                db2.h.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row however often this runs. The
                // hash must equal the first hash string passed at the end of the f constructor
                // call.
                db2.h.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69e138e0f326a0b6d3346fc5c8ae2dae')");
            }

            @Override // m.y.f.a
            public f.b b(m.a0.a.b db) {
                // Expected columns must match the CREATE TABLE above. Only url and id are NOT
                // NULL, and id is primary key position 1 while the others are 0.
                HashMap<String, m.y.k.c.a> _columnsRoomEntity = new HashMap<>(5);
                _columnsRoomEntity.put("title", new m.y.k.c.a("title", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("description", new m.y.k.c.a("description", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("image_url", new m.y.k.c.a("image_url", "TEXT", false, 0, null, 1));
                _columnsRoomEntity.put("url", new m.y.k.c.a("url", "TEXT", true, 0, null, 1));
                _columnsRoomEntity.put("id", new m.y.k.c.a("id", "INTEGER", true, 1, null, 1));
                HashSet<m.y.k.c.b> _foreignKeysRoomEntity = new HashSet<>(0);
                HashSet<m.y.k.c.d> _indicesRoomEntity = new HashSet<>(0);
                m.y.k.c _infoRoomEntity = new m.y.k.c("RoomEntity", _columnsRoomEntity, _foreignKeysRoomEntity, _indicesRoomEntity);
                m.a0.a.f.a db2 = (m.a0.a.f.a) db;

                // Columns of the table as it exists in the database
                HashMap<String, m.y.k.c.a> existingColumns = new HashMap<>();
                Cursor columnCursor = db2.b(new m.a0.a.a("PRAGMA table_info(`RoomEntity`)"));
                try {
                    if (columnCursor.getColumnCount() > 0) {
                        int columnNameIndex = columnCursor.getColumnIndex("name");
                        int columnTypeIndex = columnCursor.getColumnIndex("type");
                        int columnNotNullIndex = columnCursor.getColumnIndex("notnull");
                        int columnPkIndex = columnCursor.getColumnIndex("pk");
                        int columnDefaultIndex = columnCursor.getColumnIndex("dflt_value");
                        while (columnCursor.moveToNext()) {
                            String name = columnCursor.getString(columnNameIndex);
                            String type = columnCursor.getString(columnTypeIndex);
                            boolean notNull = columnCursor.getInt(columnNotNullIndex) != 0;
                            int primaryKeyPosition = columnCursor.getInt(columnPkIndex);
                            String defaultValue = columnCursor.getString(columnDefaultIndex);
                            existingColumns.put(name, new m.y.k.c.a(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnCursor.close();
                }

                HashSet<m.y.k.c.b> hashSet_foreignKeysRoomEntity = new HashSet<>();
                Cursor cursor = db2.b(new m.a0.a.a("PRAGMA foreign_key_list(`RoomEntity`)"));
                try {
                    int columnIdIndex = cursor.getColumnIndex("id");
                    int columnSeqIndex = cursor.getColumnIndex("seq");
                    int columnTableIndex = cursor.getColumnIndex("table");
                    int columnOnDeleteIndex = cursor.getColumnIndex("on_delete");
                    int columnOnUpdateIndex = cursor.getColumnIndex("on_update");
                    List<m.y.k.c.c_2> columnList = m.y.k.c.a(cursor);
                    int count = cursor.getCount();
                    for (int i = 0; i < count; i++) {
                        cursor.moveToPosition(i);
                        // A multi-column foreign key spans several rows with the same id. Taking
                        // only seq 0 adds each key once, with its column pairs gathered from
                        // columnList by that id.
                        if (cursor.getInt(columnSeqIndex) == 0) {
                            int id = cursor.getInt(columnIdIndex);
                            ArrayList<String> columnNames = new ArrayList<>();
                            ArrayList<String> referenceColumnNames = new ArrayList<>();
                            for (m.y.k.c.c_2 col : columnList) {
                                if (col.h == id) {
                                    columnNames.add(col.j);
                                    referenceColumnNames.add(col.k);
                                }
                            }
                            hashSet_foreignKeysRoomEntity.add(new m.y.k.c.b(cursor.getString(columnTableIndex), cursor.getString(columnOnDeleteIndex), cursor.getString(columnOnUpdateIndex), columnNames, referenceColumnNames));
                        }
                    }
                } finally {
                    cursor.close();
                }

                // Stays null when the index list can't be read completely
                HashSet<m.y.k.c.d> hashSet_indicesRoomEntity1 = null;
                Cursor cursor2 = db2.b(new m.a0.a.a("PRAGMA index_list(`RoomEntity`)"));
                try {
                    int columnNameIndex = cursor2.getColumnIndex("name");
                    int columnOriginIndex = cursor2.getColumnIndex("origin");
                    int columnUniqueIndex = cursor2.getColumnIndex("unique");
                    if (!(columnNameIndex == -1 || columnOriginIndex == -1 || columnUniqueIndex == -1)) {
                        HashSet<m.y.k.c.d> hashSet_indicesRoomEntity2 = new HashSet<>();
                        while (cursor2.moveToNext()) {
                            // SQLite origin "c" marks indices from CREATE INDEX. Those backing
                            // UNIQUE or PRIMARY KEY constraints are skipped because the expected
                            // set lists none.
                            if (!"c".equals(cursor2.getString(columnOriginIndex))) {
                                continue;
                            }
                            m.y.k.c.d index = m.y.k.c.b(db2, cursor2.getString(columnNameIndex), cursor2.getInt(columnUniqueIndex) == 1);
                            if (index == null) {
                                // One index that can't be read makes the whole set null rather
                                // than partial.
                                hashSet_indicesRoomEntity2 = null;
                                break;
                            }
                            hashSet_indicesRoomEntity2.add(index);
                        }
                        hashSet_indicesRoomEntity1 = hashSet_indicesRoomEntity2;
                    }
                } finally {
                    cursor2.close();
                }

                // The found schema is built the same way as the expected one, so a single equals
                // call compares columns, foreign keys and indices together.
                m.y.k.c _infoRoomEntity_2 = new m.y.k.c("RoomEntity", existingColumns, hashSet_foreignKeysRoomEntity, hashSet_indicesRoomEntity1);
                if (!_infoRoomEntity.equals(_infoRoomEntity_2)) {
                    // The failure message carries both schemas for diagnosing a mismatch.
                    return new f.b(false, "RoomEntity(com.valtenex.tv.euro.room.RoomEntity).\n Expected:\n" + _infoRoomEntity + "\n Found:\n" + _infoRoomEntity_2);
                }
                return new f.b(true, null);
            }
        }, "69e138e0f326a0b6d3346fc5c8ae2dae", "fe9be9dd39b46d4e4fb64806eb114391");
        Context context = configuration.b;
        String str = configuration.c;
        // Checked after the callback is built but before any helper is created from the
        // configuration.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        m.a0.a.c.b bVar = new m.a0.a.c.b(context, str, openHelper);
        return configuration.a.a(bVar);
    }

    @Override // com.valtenex.tv.euro.room.RoomDatabase
    public RoomEntityDao getWordDao() {
        RoomEntityDao bVar;
        // Fast path without locking once the DAO exists.
        if (this.roomEntityDao != null) {
            return this.roomEntityDao;
        }
        synchronized (this) {
            // Rechecked under the lock so concurrent first calls create only one
            // RoomEntityDao_Impl.
            if (this.roomEntityDao == null) {
                this.roomEntityDao = new RoomEntityDao_Impl(this);
            }
            bVar = this.roomEntityDao;
        }
        return bVar;
    }
}
