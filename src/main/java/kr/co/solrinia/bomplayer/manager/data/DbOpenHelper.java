/*
 * Keeps favorite songs in their own SQLite file, favorites.db, at schema version 1. onCreate
 * builds the Favorites table the first time the file is opened, and open() stores a writable
 * connection that both the query and the delete run on. open() therefore has to be called before
 * either of them, or they fail on a null mDB.
 */
package kr.co.solrinia.bomplayer.manager.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favorite songs (the Favorites table), in a database of their own.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorites.db";
    private SQLiteDatabase mDB;

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Databases.Favorites._CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        mDB = getWritableDatabase();
    }

    public Cursor getFavoritesRows() {
        return mDB.query(Databases.Favorites._TABLENAME, null, null, null, null, null, null);
    }

    public void deleteCustomer(String musicId) {
        // musicId is bound to the ? placeholder and compared with the _ID column, so an id with no
        // row deletes nothing.
        mDB.delete(Databases.Favorites._TABLENAME, Databases.Favorites._ID + "=?", new String[]{musicId});
    }
}
