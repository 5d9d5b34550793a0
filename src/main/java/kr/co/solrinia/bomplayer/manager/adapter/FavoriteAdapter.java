/*
 * Backs a favorites list view with rows read from the Favorites table through DbOpenHelper. The
 * constructor fills four index-aligned lists (music id, album id, title, artist) from one cursor,
 * and getView renders one row per index. Tapping a row's check image adds that position to
 * checkedPositions or removes it. deletedB then deletes those rows from the database and from all
 * four lists, while resetdB only drops the selection. The four lists must always change at the
 * same indices together, or a row would pair one track's title with another track's id.
 */
package kr.co.solrinia.bomplayer.manager.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.manager.data.DbOpenHelper;

public class FavoriteAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row positions ticked for deletion, kept in tap order until deletedB sorts them.
     */
    private ArrayList<Integer> checkedPositions = null;
    private ArrayList<String> mAlbumartIDList;
    private ArrayList<String> mMusicIDList;
    private ArrayList<String> mMusiceTitleList;
    private ArrayList<String> mSingerList;
    /**
     * When true, getView shows the check image and wires its toggle; when false, the image is
     * hidden.
     */
    private boolean Acheck = true;
    private int nowPosition = 0;
    /**
     * Character limit for titles before getView cuts them and adds an ellipsis.
     */
    private int titlesize = 10;

    public boolean deleteSelected(int sIndex) {
        return true;
    }

    FavoriteAdapter(Context c) {
        this.mContext = c;
        this.mMusicIDList = new ArrayList<>();
        this.mAlbumartIDList = new ArrayList<>();
        this.mMusiceTitleList = new ArrayList<>();
        this.mSingerList = new ArrayList<>();
        this.checkedPositions = new ArrayList<>();
        loadDataFromDB();
    }

    public int getCount() {
        return this.mMusicIDList.size();
    }

    /**
     * Returns the position itself rather than row data; use getMusicID or mMusiceTitleget to get
     * content.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses the stored musicid string, which comes from an INTEGER PRIMARY KEY column and so is
     * numeric.
     */
    public int getMusicID(int position) {
        return Integer.parseInt(this.mMusicIDList.get(position));
    }

    public String mMusiceTitleget(int position) {
        return this.mMusiceTitleList.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View listViewItem = convertView;
        if (listViewItem == null) {
            listViewItem = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item, null);
        }
        // A 14-character title becomes its first 10 characters plus "...", 13 characters in all.
        // Titles of 10 or fewer characters pass unchanged.
        String viewtitleList = this.mMusiceTitleList.get(position);
        if (viewtitleList.length() > this.titlesize) {
            viewtitleList = viewtitleList.substring(0, this.titlesize) + "...";
        }
        ((TextView) listViewItem.findViewById(R.id.title)).setText(viewtitleList);
        TextView singer = (TextView) listViewItem.findViewById(R.id.singerest);
        String viewsingerList = this.mSingerList.get(position);
        // Artist names use a fixed 5-character limit instead of titlesize.
        if (viewsingerList.length() > 5) {
            viewsingerList = viewsingerList.substring(0, 5) + "...";
        }
        singer.setText(viewsingerList);
        final ImageView btn_check = (ImageView) listViewItem.findViewById(R.id.btn_check);
        // The image is reset to unchecked first because a recycled convertView may still show
        // another row's checked state. The loop near the end of the method marks it again if this
        // position is checked.
        btn_check.setBackgroundResource(R.drawable.favorite_check);
        if (this.Acheck) {
            btn_check.setVisibility(View.VISIBLE);
            // Toggles this row's position in the set of rows selected for deletion
            btn_check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FavoriteAdapter.this.checkedPositions.indexOf(position) == -1) {
                        btn_check.setBackgroundResource(R.drawable.favorite_check_click);
                        FavoriteAdapter.this.checkedPositions.add(position);
                        return;
                    }
                    btn_check.setBackgroundResource(R.drawable.favorite_check);
                    // The removal goes through indexOf because remove with a bare int would treat
                    // position as a list index, not as a stored value.
                    FavoriteAdapter.this.checkedPositions.remove(FavoriteAdapter.this.checkedPositions.indexOf(position));
                }
            });
        } else {
            btn_check.setVisibility(View.GONE);
        }
        // The background is cleared on rows that don't match, so a recycled view doesn't keep the
        // highlight.
        if (this.nowPosition == position) {
            listViewItem.setBackgroundResource(R.drawable.addv);
        } else {
            listViewItem.setBackground(null);
        }
        for (int i = 0; i < this.checkedPositions.size(); i++) {
            if (this.checkedPositions.get(i).intValue() == position) {
                btn_check.setBackgroundResource(R.drawable.favorite_check_click);
            }
        }
        return listViewItem;
    }

    public void deletedB() {
        DbOpenHelper dbOpenHelper = new DbOpenHelper(this.mContext);
        dbOpenHelper.open();
        Collections.sort(this.checkedPositions);
        // Remove from the highest position down so lower indices stay valid
        for (int i = this.checkedPositions.size() - 1; i > -1; i--) {
            // Checked positions [3, 1] are sorted to [1, 3] and index 3 is removed first, so index
            // 1 still names its original row. intValue() selects remove(int), which removes by
            // index, rather than remove(Object).
            dbOpenHelper.deleteCustomer(this.mMusicIDList.get(this.checkedPositions.get(i).intValue()));
            this.mAlbumartIDList.remove(this.checkedPositions.get(i).intValue());
            this.mSingerList.remove(this.checkedPositions.get(i).intValue());
            this.mMusiceTitleList.remove(this.checkedPositions.get(i).intValue());
            this.mMusicIDList.remove(this.checkedPositions.get(i).intValue());
        }
        dbOpenHelper.close();
        // The selection is cleared because the stored positions no longer match the shortened
        // lists.
        this.checkedPositions.clear();
    }

    /**
     * Drops the selection only; the database and the lists are untouched.
     */
    public void resetdB() {
        this.checkedPositions.clear();
    }

    public void loadDataFromDB() {
        loadDataFromDB(null);
    }

    /**
     * Rows are appended to the existing lists rather than replacing them. The column names match
     * Databases.Favorites. The cursor is closed before its helper.
     */
    public void loadDataFromDB(String search) {
        Cursor cursor;
        DbOpenHelper dbOpener = new DbOpenHelper(this.mContext);
        dbOpener.open();
        if (search == null || search.length() == 0) {
            cursor = dbOpener.getFavoritesRows();
        } else {
            cursor = null;
        }
        while (cursor.moveToNext()) {
            this.mMusicIDList.add(cursor.getString(cursor.getColumnIndex("musicid")));
            this.mAlbumartIDList.add(cursor.getString(cursor.getColumnIndex("albumid")));
            this.mMusiceTitleList.add(cursor.getString(cursor.getColumnIndex("title")));
            this.mSingerList.add(cursor.getString(cursor.getColumnIndex("artist")));
        }
        cursor.close();
        dbOpener.close();
    }
}
