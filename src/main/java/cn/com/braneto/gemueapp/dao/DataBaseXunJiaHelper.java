/*
 * SQLite open helper for the database product_xunjia at version 1. On first open it creates the
 * xunjia table, which has the same product columns as car plus four text id columns. onUpgrade is
 * empty, so raising the version changes nothing in the schema.
 */
package cn.com.braneto.gemueapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseXunJiaHelper extends SQLiteOpenHelper {

    private static final int version = 1;
    private static final String name = "product_xunjia";

    public DataBaseXunJiaHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS xunjia (pid integer primary key, name varchar(20)," +
                "content text, img text, type integer, num integer, price integer," +
                " tid text, qid text, mid text, hid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
