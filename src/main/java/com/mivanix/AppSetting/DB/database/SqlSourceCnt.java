/*
 * Keeps viewed products in content.db, keyed by product id. open must be called before InsProduct,
 * since db is null until then, and close releases the helper's connection.
 */
package com.mivanix.AppSetting.DB.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONException;

// Cache of the products the customer has viewed: one row per product, its latest JSON and when it was seen.
public class SqlSourceCnt {
    private static final String DB_NAME = "content.db";
    private static final String TABLE = "viewed_products";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SqlSourceCnt(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the INTEGER PRIMARY KEY, so each product id can have at most one row.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT, seen INTEGER)");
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

    public void InsProduct(ObjProduct product) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("id", product.getProductId());
        // toJson runs before the insert, so a serialising failure leaves InsProduct with nothing
        // written.
        values.put("json", product.toJson().toString());
        values.put("seen", System.currentTimeMillis());
        // CONFLICT_REPLACE removes an existing row with the same id and inserts this one, so a
        // revisit refreshes both the JSON and seen, which holds milliseconds since the epoch.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
