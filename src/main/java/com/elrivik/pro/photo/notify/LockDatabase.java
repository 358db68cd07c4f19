/*
 * Wraps a SQLite database named LOCK_DB that holds one table, LOCK_TABLE, with an id, a unique
 * name, a website and an image column. Callers must call open() before query(), because query
 * reads the database that open() creates, and close() releases the helper.
 */
package com.elrivik.pro.photo.notify;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LockDatabase {
    private Context context;
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    public LockDatabase(Context context) {
        this.context = context;
    }

    public Cursor query(String table) {
        // With distinct set to true and every other argument null, the query returns all columns
        // of all distinct rows, in no set order.
        Cursor c = database.query(true, table, null, null, null, null, null, null, null);
        if (c != null) {
            // Moves to the first row so callers can read it at once; on an empty table moveToFirst
            // returns false and the cursor stays before the first row.
            c.moveToFirst();
        }
        return c;
    }

    public LockDatabase open() {
        // This is schema version 1; raising the number makes onUpgrade run, and onUpgrade drops
        // every stored row.
        this.helper = new DatabaseHelper(context, "LOCK_DB", null, 1);//LOCK_DB,LOCK_TABLE
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.helper.close();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            // KEY_NAME is UNIQUE, so inserting a second row with the same name fails under
            // SQLite's default conflict handling.
            db.execSQL("create table if not exists LOCK_TABLE (KEY_ID integer,KEY_NAME text UNIQUE,KEY_WEBSITE text,KEY_IMAGE text );");
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // The table is dropped and then recreated empty, so an upgrade loses all existing
            // data.
            db.execSQL("DROP TABLE IF EXISTS LOCK_TABLE");
            onCreate(db);
        }
    }
}
