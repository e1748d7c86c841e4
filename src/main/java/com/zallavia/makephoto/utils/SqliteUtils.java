/*
 * Opens the app database, creating the history_search table the first time, and offers small
 * helpers that count rows, insert a row and read one column of any table named by the caller.
 */
package com.zallavia.makephoto.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the search history.
 */
public class SqliteUtils extends SQLiteOpenHelper {
    private static final String DB_NAME = "makephoto.db";

    public SqliteUtils(Context context) {
        // Schema version 1; onCreate runs only when the database file does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id increases with each insert, which list relies on to put the newest keyword first.
        db.execSQL("CREATE TABLE history_search (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long count(String table, String where, String[] args) {
        // A null where and null args count every row.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where, args);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the row cannot be added, for example a missing
        // keyword breaking NOT NULL.
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * 一列的值，最新的在前
     */
    public List<String> list(String table, String column) {
        List<String> values = new ArrayList<>();
        // Sorting by id requires the table to have an id column; try-with-resources closes the
        // cursor even if reading fails.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{column}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Index 0 because only the requested column is selected.
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
