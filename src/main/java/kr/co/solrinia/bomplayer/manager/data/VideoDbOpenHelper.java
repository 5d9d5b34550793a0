package kr.co.solrinia.bomplayer.manager.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favorite videos (the Favvideo table). The players build the insert and delete statements
 * themselves and hand them in as SQL.
 */
public class VideoDbOpenHelper extends SQLiteOpenHelper {

    public VideoDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Databases.FavoriteVideo._CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the id when the video is a favorite, otherwise "none".
     */
    public String select(String videoId) {
        Cursor cursor = getReadableDatabase().query(Databases.FavoriteVideo._TABLENAME,
                new String[]{Databases.FavoriteVideo._ID}, Databases.FavoriteVideo._ID + "=?",
                new String[]{videoId}, null, null, null);
        String result = "none";
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    public void insert(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void delete(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
