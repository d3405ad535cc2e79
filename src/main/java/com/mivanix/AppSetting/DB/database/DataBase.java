/*
 * Opens messages.db at version 1 and, when the file is first created, turns the table description
 * from MessageDao.Create() into a CREATE TABLE statement. open must run before getMessage_Dao,
 * because the DAO gets the handle held in db, which stays null until then.
 */
package com.mivanix.AppSetting.DB.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.database.daos.MessageDao;

import org.json.JSONObject;

import java.util.Iterator;

// The app's message database; tables are made from the DAOs' Create() descriptions {"Table", "Fields":{name: type}}.
public class DataBase extends SQLiteOpenHelper {
    private static final String NAME = "messages.db";
    private SQLiteDatabase db;

    public DataBase(Context context) {
        super(context, NAME, null, 1);
    }

    public void open() {
        db = getWritableDatabase();
    }

    public MessageDao getMessage_Dao() {
        return new MessageDao(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(createSql(MessageDao.Create()));
        } catch (Exception e) {
            // Rethrowing makes getWritableDatabase fail instead of finishing creation without the
            // table.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Joins each field as "name type", closing the list after the last key, e.g. Table m with
     * fields id INTEGER and txt TEXT gives CREATE TABLE m (id INTEGER, txt TEXT), with columns in
     * the order keys() returns them.
     */
    private static String createSql(JSONObject table) throws Exception {
        JSONObject fields = table.getJSONObject("Fields");
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getString("Table") + " (");
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String name = keys.next();
            sql.append(name).append(' ').append(fields.getString(name)).append(keys.hasNext() ? ", " : ")");
        }
        return sql.toString();
    }
}
