/*
 * Carries out RoomEntityDao's two queries on a RoomDatabase. deleteAll runs one shared compiled
 * DELETE inside a transaction. getAll runs a pooled SELECT and maps each cursor row to a
 * RoomEntity by column name. Both methods return their statement and cursor resources in finally
 * blocks, so an exception never leaks them.
 */
package com.valtenex.tv.euro.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valtenex.tv.euro.db.RoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * RoomEntityDao as Room 2.2.5's annotation processor would generate it (no processor runs in
 * this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomEntityDao_Impl implements RoomEntityDao {
    private final RoomDatabase __db;

    // This compiled statement is shared across calls. acquire() and release() lend it out one use
    // at a time.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RoomEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM RoomEntity";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // Throws if the calling thread is inside a suspending transaction, where a blocking call
        // would be unsafe.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The transaction makes the delete atomic, and its end lets Room notify observers of the
        // table.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing only after the transaction ends keeps the statement from being reused
            // while it is still in use.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<RoomEntity> getAll() {
        final String _sql = "SELECT * FROM RoomEntity";
        // The query is taken from Room's pool with 0 bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the query runs without a cancellation signal, straight on the database.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A missing column throws IllegalArgumentException here, before any row is read.
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is sized to the row count, so it never grows while being filled.
            final List<RoomEntity> _result = new ArrayList<RoomEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RoomEntity _item;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpImage_url;
                _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The arguments must stay in the constructor's order: title, description, image
                // url, url, id.
                _item = new RoomEntity(_tmpTitle, _tmpDescription, _tmpImage_url, _tmpUrl, _tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query back to the pool happen even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
