/*
 * Reads and writes stored push messages (ObjMessage) in the "package_item" table through a
 * SQLiteDatabase supplied and owned by the caller. Create describes the table as JSON: the table
 * name plus a map from column name to SQL type. getContent and getMessage convert between
 * ObjMessage and a row, and the CRUD methods and the unread count build on them.
 */
package com.mivanix.AppSetting.DB.database.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageDao {
    /**
     * Column names shared by the schema description, the values written, and the cursor reads, so
     * renaming one here changes all three.
     */
    static class Columns {
        static final String id = "id";
        static final String title = "title";
        static final String content = "content";
        static final String type = "type";
        static final String meta_data = "meta_data";
        static final String receive_time = "receive_time";
        static final String seen = "seen";
    }

    public static final String Table = "package_item";
    private final SQLiteDatabase db;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Produces {"Table": "package_item", "Fields": {column: type, ...}}. id is declared INTEGER
     * PRIMARY KEY AUTOINCREMENT, so inserted rows get their ids from SQLite.
     */
    public static JSONObject Create() throws Exception {
        JSONObject json = new JSONObject();
        JSONObject sub = new JSONObject();
        json.put("Table", Table);
        sub.put(MessageDao.Columns.id, "INTEGER PRIMARY KEY AUTOINCREMENT");
        sub.put(MessageDao.Columns.title, "TEXT");
        sub.put(MessageDao.Columns.content, "TEXT");
        sub.put(MessageDao.Columns.type, "TEXT");
        sub.put(MessageDao.Columns.receive_time, "NUMERIC");
        sub.put(MessageDao.Columns.seen, "INTEGER");
        sub.put(MessageDao.Columns.meta_data, "TEXT");

        json.put("Fields", sub);
        return json;
    }

    /**
     * id is left out, so inserts let SQLite assign it and updates never change a row's id.
     */
    private ContentValues getContent(ObjMessage message) {
        ContentValues values = new ContentValues();
        values.put(Columns.title, message.getTitle());
        values.put(Columns.content, message.getContent());
        values.put(Columns.type, message.getType());
        values.put(Columns.receive_time, message.getReceive_time());
        values.put(Columns.seen, message.getSeen());
        values.put(Columns.meta_data, message.getMeta_data());
        return values;
    }

    /**
     * Reads the cursor's current row, which must include every column listed. getColumnIndex
     * returns -1 for a missing column, and the typed read then fails.
     */
    private ObjMessage getMessage(Cursor cursor) {
        ObjMessage m = new ObjMessage();
        m.setId(cursor.getInt(cursor.getColumnIndex(Columns.id)));
        m.setTitle(cursor.getString(cursor.getColumnIndex(Columns.title)));
        m.setContent(cursor.getString(cursor.getColumnIndex(Columns.content)));
        m.setType(cursor.getString(cursor.getColumnIndex(Columns.type)));
        m.setReceive_time(cursor.getLong(cursor.getColumnIndex(Columns.receive_time)));
        m.setSeen(cursor.getInt(cursor.getColumnIndex(Columns.seen)));
        m.setMeta_data(cursor.getString(cursor.getColumnIndex(Columns.meta_data)));
        return m;
    }

    public void Delete(int id) {
        // The integer id goes straight into the SQL text. An id that matches no row deletes
        // nothing.
        String sql = "delete from " + Table + " WHERE " + Columns.id + "=" + id;
        db.execSQL(sql);
    }

    public long Add(ObjMessage p) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return db.insert(Table, null, getContent(p));
    }

    public long Update(ObjMessage p) {

        // Matches on the message's id and returns the number of rows changed, which is 0 when no
        // row has that id.
        return db.update(Table, getContent(p), Columns.id + "=?", new String[]{"" + p.getId()});
    }

    public ArrayList<ObjMessage> all() {
        ArrayList<ObjMessage> re = new ArrayList<>();
        // There is no ORDER BY, so messages come back in whatever order SQLite returns them, and
        // an empty table yields an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM " + Table, null);
        if (cursor.moveToFirst()) {
            do {
                re.add(getMessage(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return re;
    }

    public int count_no_read_msg() {
        // Counts only rows whose seen value is exactly 0; rows with any other value, or NULL,
        // count as read. count(*) always returns one row, so moveToFirst succeeds even on an empty
        // table.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + Table + " WHERE " + Columns.seen + "=0", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

}
