/*
 * Wraps one writable SQLite connection that stores favourite quotes as quote and category text
 * pairs. Callers can add a pair, test whether a pair is stored, remove it, or read every stored
 * pair back as QuotesModal objects. The table and column names come from MyHelper, which creates
 * the schema when the constructor first opens the connection.
 */
package com.dalvanex.quotee.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvanex.quotee.modal.QuotesModal;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    private SQLiteDatabase mSQLiteDatabase;
    private MyHelper mHelper;
    private Context mContext;

    public DbHelper(Context mContext) {
        this.mContext = mContext;
        mHelper = new MyHelper(this.mContext);
        // Opening the writable database once per DbHelper makes MyHelper create the table on first
        // use, and every later method reuses this connection.
        mSQLiteDatabase=mHelper.getWritableDatabase();
    }

    /**
     * Builds one QuotesModal per row, in the order the database returns the rows; an empty table
     * yields an empty list.
     */
    public List<QuotesModal> getFavouriteQuoteList() {
        List<QuotesModal> temp = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM "+MyHelper.TABLE_NAME+" ", null);

        if (cursor != null) {
            int colqutoes = cursor.getColumnIndex(MyHelper.COL_NAME);
            int colcategory=cursor.getColumnIndex(MyHelper.COL_NAME2);
            if (cursor.moveToFirst()) {
                do {
                    temp.add(new QuotesModal(cursor.getString(colqutoes),cursor.getString(colcategory)));

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return temp;
    }

    public void insertIntoFavourite(QuotesModal value) {

        ContentValues contentValues=new ContentValues();

        contentValues.put(MyHelper.COL_NAME,value.getQuote());
        contentValues.put(MyHelper.COL_NAME2,value.getCategory());

        // The table has no uniqueness constraint, so inserting the same pair twice stores two
        // rows.
        mSQLiteDatabase.insert(MyHelper.TABLE_NAME,null,contentValues);

    }

    /**
     * Scans every row and compares both columns with equals, so a match needs the same quote and
     * the same category; duplicate rows still give true.
     */
    public boolean checkFavourite(QuotesModal modal){
        int counter=0;
        Cursor cursor=mHelper.readquotes(mSQLiteDatabase);

        int getquotes=cursor.getColumnIndex(MyHelper.COL_NAME);
        int getcategory=cursor.getColumnIndex(MyHelper.COL_NAME2);

        if (cursor.moveToFirst()){
            do {
              String quote_string=cursor.getString(getquotes);
              String cat_string=cursor.getString(getcategory);

              if (quote_string.equals(modal.getQuote()) && cat_string.equals(modal.getCategory())) counter++;
            }while (cursor.moveToNext());
        }
        cursor.close();

        if (counter>0) return true;

        return false;
    }

    public void removeFromFavourite(QuotesModal value) {
       // Deletes every row whose two columns equal the pair, so duplicates from repeated inserts
       // all go; the literal column names are the values of COL_NAME and COL_NAME2.
       mSQLiteDatabase.delete(MyHelper.TABLE_NAME,"quotes=? AND category=?",new String[]{value.getQuote(),value.getCategory()});
    }


}
