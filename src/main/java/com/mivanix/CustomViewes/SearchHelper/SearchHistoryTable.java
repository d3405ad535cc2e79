/*
 * Keeps search words in a one-table SQLite database, keyed by the word, with the time of its last
 * search. addItem upserts with CONFLICT_REPLACE, so a repeated word only gets a new time. getItems
 * reads words by prefix, sorted by that time. Both methods close the helper when they finish.
 */
package com.mivanix.CustomViewes.SearchHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// The words searched for, newest first; a word searched again moves to the top.
public class SearchHistoryTable extends SQLiteOpenHelper {
    private static final String TABLE = "search_history";

    public SearchHistoryTable(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The word being the PRIMARY KEY is what makes CONFLICT_REPLACE in addItem overwrite the
        // old row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (word TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addItem(String word) {
        ContentValues values = new ContentValues();
        // Trimmed, so " shoes" and "shoes" share one row.
        values.put("word", word.trim());
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    // Up to max words that start with the prefix ("" = all).
    public List<String> getItems(String prefix, int max) {
        List<String> words = new ArrayList<>();
        // The pattern is prefix + "%", so "" matches every row. SQLite LIKE also treats % or _
        // inside the prefix as wildcards, and ignores ASCII case. The limit is passed as a string.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"word"}, "word LIKE ?",
                new String[]{prefix + "%"}, null, null, "time DESC", String.valueOf(max))) {
            while (c.moveToNext())
                words.add(c.getString(0));
        }
        // Runs after try-with-resources has closed the cursor.
        close();
        return words;
    }
}
