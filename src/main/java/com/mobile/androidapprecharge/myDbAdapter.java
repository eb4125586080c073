/*
 * Opens one SQLite table through a SQLiteOpenHelper and offers reading all its rows and deleting
 * one by Id.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: rows kept on the device for the logged-in user, removed at logout.
 */
public class myDbAdapter {

    private final myDbHelper myhelper;

    public myDbAdapter(Context context) {
        myhelper = new myDbHelper(context);
    }

    public Cursor getData2() {
        // All columns of all rows, in no set order; the caller holds the Cursor and should close
        // it.
        return myhelper.getReadableDatabase().query(myDbHelper.TABLE_NAME, null, null, null, null, null, null);
    }

    public int delete(String id) {
        // Returns how many rows were removed; 0 when no row has that Id.
        return myhelper.getWritableDatabase().delete(myDbHelper.TABLE_NAME, "Id = ?", new String[]{id});
    }

    static class myDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myDatabase";
        private static final String TABLE_NAME = "myTable";

        myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; the table holds just the
            // autoincrement Id.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (Id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
