/*
 * Runs FavoriteAdapter under Robolectric against a favorites.db that gets three songs before each
 * test. The tests check the shortened title and artist texts and that the check button swaps its
 * background on each click. They also check that deletedB removes only checked rows, from both the
 * adapter and the Favorites table and in any check order, and that resetdB clears the selection so
 * nothing is removed.
 */
package kr.co.solrinia.bomplayer.manager.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.manager.data.DbOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FavoriteAdapter adapter;

    @Before
    public void setUp() {
        DbOpenHelper db = new DbOpenHelper(context);
        // The first row is long enough to be cut: the adapter is expected to keep 10 title
        // characters and 5 artist characters, then add "...". The other two rows show in full.
        String[][] rows = {{"A Very Long Song Title", "Singer Name"}, {"Short", "Duo"}, {"Third", "Trio"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("albumid", "1");
            values.put("title", row[0]);
            values.put("artist", row[1]);
            db.getWritableDatabase().insert("Favorites", null, values);
        }
        db.close();
        // Built after the inserts, so its count of 3 includes them.
        adapter = new FavoriteAdapter(context);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a fresh row view for the position and clicks its check button. The button
     * is returned so a test can read its background or click it again.
     */
    private View check(int position) {
        View button = adapter.getView(position, null, null).findViewById(R.id.btn_check);
        button.performClick();
        return button;
    }

    /**
     * Reads the table through a separate helper, calling open() before getFavoritesRows as that
     * method needs. This checks deletions in the database and not only in the adapter.
     */
    private int storedRows() {
        DbOpenHelper db = new DbOpenHelper(context);
        db.open();
        Cursor cursor = db.getFavoritesRows();
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void rowsShowCutTitleAndArtist() {
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("A Very Lon...", text(first, R.id.title));
        assertEquals("Singe...", text(first, R.id.singerest));
        View second = adapter.getView(1, null, null);
        assertEquals("Short", text(second, R.id.title));
        assertEquals("Duo", text(second, R.id.singerest));
    }

    @Test
    public void checkButtonTogglesTheRow() {
        View button = check(1);
        assertEquals(R.drawable.favorite_check_click, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.favorite_check, shadowOf(button.getBackground()).getCreatedFromResId());
        // Two clicks leave the row unchecked again, so deletedB has nothing to remove.
        adapter.deletedB();
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void deletedBRemovesCheckedRowsInAnyOrder() {
        // Checking index 2 before index 0 shows that removal doesn't depend on check order. Only
        // "Short", at index 1, should remain.
        check(2);
        check(0);
        adapter.deletedB();
        assertEquals(1, adapter.getCount());
        assertEquals("Short", adapter.mMusiceTitleget(0));
        assertEquals(1, storedRows());
    }

    @Test
    public void resetdBClearsTheSelection() {
        check(0);
        adapter.resetdB();
        adapter.deletedB();
        assertEquals(3, adapter.getCount());
        assertEquals(3, storedRows());
    }
}
