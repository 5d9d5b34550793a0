package kr.co.solrinia.bomplayer.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The media provider's video rows for the tests (the device's own in the app): the list, each
 * video's row by id, and a thumbnail path per video.
 */
class MediaRows extends ContentProvider {
    static final String[] COLUMNS = {"_id", "title", "duration", "_data"};
    /** Every thumbnail query's cursor, so a test can see that the app closed each. */
    static final List<Cursor> THUMBNAIL_CURSORS = new ArrayList<>();
    private final Object[][] rows;

    private MediaRows(Object[][] rows) {
        this.rows = rows;
    }

    /** Each row holds _id, title, duration and _data; listed by title if asked, else by _id. */
    static void give(Object[]... rows) {
        THUMBNAIL_CURSORS.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows(rows));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        boolean thumbnails = uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI);
        Object[][] listed = rows.clone();
        Arrays.sort(listed, Comparator.comparing(row -> (String) row["title".equals(sort) ? 1 : 0]));
        for (Object[] row : listed) {
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    || uri.getLastPathSegment().equals(row[0])) {
                cursor.addRow(row);
            } else if (thumbnails && args[0].equals(row[0])) {
                cursor.addRow(new Object[]{row[0], null, null, "/thumbnails/" + row[0] + ".jpg"});
            }
        }
        if (thumbnails) {
            THUMBNAIL_CURSORS.add(cursor);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
