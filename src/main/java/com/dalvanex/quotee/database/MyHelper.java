/*
 * Defines the favourites database: its file name, one table with an autoincrement id and two text
 * columns, and a query over those two columns that DbHelper uses to check favourites.
 */
package com.dalvanex.quotee.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "favouritequotes.db";
    public static final String TABLE_NAME = "favourite";
    public static final String COL_NAME = "quotes";
    public static final String COL_NAME2 = "category";


    public MyHelper(Context context) {
        // Schema version 1; raising this number runs onUpgrade, which drops the table and every
        // stored favourite before recreating it empty.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + COL_NAME + " TEXT," + COL_NAME2 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns an open cursor over the quote and category columns of every row; the caller must
     * close it.
     */
    public Cursor readquotes(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{MyHelper.COL_NAME, MyHelper.COL_NAME2}, null, null,
                null, null, null);
        return cursor;
    }

}
