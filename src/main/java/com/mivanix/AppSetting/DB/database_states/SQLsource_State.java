/*
 * Stores states in states.db, one row per id, and reads them back sorted by name. open must run
 * before InsState or GetState2, since db is null until then; close releases the helper's
 * connection.
 */
package com.mivanix.AppSetting.DB.database_states;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.State;

import java.util.ArrayList;
import java.util.List;

// The shop's states, kept in SQLite so the order form can look them up by name.
public class SQLsource_State {
    private static final String DB_NAME = "states.db";
    private static final String TABLE = "states";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SQLsource_State(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    // Replaces the stored states with the given ones.
    public void InsState(List<State> states) {
        // The delete and the inserts share one transaction, so readers see the old list or the
        // complete new one; if anything throws, endTransaction without setTransactionSuccessful
        // rolls everything back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (State state : states) {
                ContentValues values = new ContentValues();
                values.put("id", state.Get_Id());
                values.put("name", state.Get_Name());
                // A duplicate id in the list makes insert return -1 without throwing, so the first
                // state with that id is kept and the transaction still commits.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // whereClause: "" for all states, else the caller's condition (e.g. "name like '...'").
    public List<State> GetState2(String whereClause) {
        List<State> lst = new ArrayList<>();
        // An empty clause becomes null, which means no WHERE at all; a non-empty clause is used
        // exactly as given with no selection arguments, and rows are ordered by the name column.
        Cursor cursor = db.query(TABLE, new String[]{"id", "name"}, whereClause.isEmpty() ? null : whereClause, null, null, null, "name");
        while (cursor.moveToNext())
            lst.add(new State(cursor.getString(0), cursor.getString(1)));
        cursor.close();
        return lst;
    }
}
