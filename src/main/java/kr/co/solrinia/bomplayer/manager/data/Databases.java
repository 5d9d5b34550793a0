/*
 * Defines the table names, column names and CREATE statements for two SQLite tables, Favvideo and
 * Favorites. Each class redeclares _ID so that it names that table's autoincrement key column
 * instead of the BaseColumns value. FavoriteAdapter reads the Favorites columns by these same
 * literal names.
 */
package kr.co.solrinia.bomplayer.manager.data;

import android.provider.BaseColumns;

public final class Databases {

    public static final class FavoriteVideo implements BaseColumns {
        public static final String DURATION = "duration";
        public static final String TITLE = "title";
        /**
         * Duration is stored as TEXT, not as a number.
         */
        public static final String _CREATE = "CREATE TABLE Favvideo(videoid INTEGER PRIMARY KEY autoincrement, title TEXT NOT NULL, duration TEXT NOT NULL);";
        public static final String _ID = "videoid";
        public static final String _TABLENAME = "Favvideo";
    }

    public static final class Favorites implements BaseColumns {
        public static final String ALBUM_ID = "albumid";
        public static final String ARTIST = "artist";
        public static final String TITLE = "title";
        public static final String _CREATE = "CREATE TABLE Favorites(musicid INTEGER PRIMARY KEY autoincrement, albumid TEXT NOT NULL, title TEXT NOT NULL, artist TEXT NOT NULL);";
        public static final String _ID = "musicid";
        public static final String _TABLENAME = "Favorites";
    }
}
