/*
 * SQLite open helper for the database product_gouwuche at version 1, which creates the car table
 * of product rows on first open. onUpgrade is empty, so no schema change runs when the version
 * rises.
 */
package cn.com.braneto.gemueapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final int version = 1;
    private static final String name = "product_gouwuche";

    public DataBaseHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An integer primary key pid becomes SQLite's row id.
        db.execSQL("CREATE TABLE IF NOT EXISTS car (pid integer primary key, name varchar(20)," +
                "content text, img text, type integer, num integer, price integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
