/*
 * Drives the video list screen under Robolectric with three fake media rows and checks what a user
 * sees and hears: grid cells, playback controls, repeat and completion, favourites, volume and the
 * back key. Each test starts from the fresh activity built in setUp. Helpers click a cell or
 * button and then advance the main looper, so delayed work runs before the asserts. Thread checks
 * compare snapshots from appThreads to show that the screen's background loops are replaced on a
 * new tap and end when the activity is destroyed.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.request.Request;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import kr.co.solrinia.bomplayer.R;

@RunWith(RobolectricTestRunner.class)
public class VideoplayerActivityTest {
    /**
     * Prefix of the URI each grid row plays; the row's id is appended, so row "13" plays MEDIA +
     * "13".
     */
    static final String MEDIA = "content://media/external/video/media/";

    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<VideoplayerActivity> controller;
    private VideoplayerActivity activity;
    private GridView grid;
    /**
     * Shadow of the small player, which records the URI it was given and its completion listener,
     * and lets tests set the duration.
     */
    private ShadowVideoView video;

    @Before
    public void setUp() {
        // Each row holds an id, a title, a duration in milliseconds and a path. Grid positions 0,
        // 1 and 2 hold ids 12, 13 and 11 in that order, which the prev, next and completion tests
        // rely on.
        MediaRows.give(new Object[]{"12", "Alpha and the long title", "3725000", "/videos/a.mp4"},
                new Object[]{"13", "Beta", "100000", "/videos/b.mp4"},
                new Object[]{"11", "Gamma", "5000", "/videos/c.mp4"});
        // setup() takes the activity through create, start and resume, so the grid and controls
        // exist before any test runs.
        controller = Robolectric.buildActivity(VideoplayerActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.listview);
        video = shadowOf((VideoView) activity.findViewById(R.id.smallvideo_view));
    }

    private VideoView view() {
        // Looked up again on each call, giving the live VideoView rather than its shadow.
        return activity.findViewById(R.id.smallvideo_view);
    }

    private void tap(int position) {
        // A null view, with the position doubling as the id, is enough for the grid's item-click
        // listener.
        grid.performItemClick(null, position, position);
        // Advances the main looper's clock by 400 ms, so messages posted with a delay up to that
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }

    /**
     * The other live threads in the screens' own code, such as their progress and subtitle loops,
     * after 50 ms that lets interrupted ones end.
     */
    static Set<Thread> appThreads() throws InterruptedException {
        // Gives threads that were just interrupted time to leave their loops, so they drop out of
        // the snapshot.
        Thread.sleep(50);
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // The \$ in the pattern matches only nested or anonymous classes of the two
                // activities, such as a Runnable they start, and not the activity classes
                // themselves.
                if (frame.getClassName().matches(".*\\.(VideoplayerActivity|fullVideoActivity)\\$.*")) {
                    threads.add(thread.getKey());
                    break;
                }
            }
        }
        return threads;
    }

    static int resId(android.graphics.drawable.Drawable drawable) {
        // The shadow reports which resource id the drawable was loaded from, so tests can compare
        // icons by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int icon(int id) {
        return resId(((ImageButton) activity.findViewById(id)).getDrawable());
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString();
    }

    @Test
    public void gridShowsTitleDurationHeartAndThumbnail() {
        // Builds cell 0 straight from the adapter, with no old view to reuse.
        View cell = grid.getAdapter().getView(0, null, grid);
        // Titles are cut to 15 characters plus "...": "Alpha and the long title" keeps "Alpha and
        // the l".
        assertEquals("Alpha and the l...", ((TextView) cell.findViewById(R.id.videoTitle)).getText().toString());
        // 3725000 ms is 3725 s, shown as 1 hour, 2 minutes and 5 seconds.
        assertEquals("01 : 02 : 05", ((TextView) cell.findViewById(R.id.durationtime)).getText().toString());
        // A Glide Request as the tag shows that a thumbnail load was started on that image view.
        assertTrue(cell.findViewById(R.id.mainimageview).getTag() instanceof Request);
        // Id 99 has no row, so it gets no thumbnail. Every cursor opened for thumbnails must end
        // up closed, whether a thumbnail was found or not.
        assertNull(activity.getVideoThumbnail(activity, 99));
        for (Cursor cursor : MediaRows.THUMBNAIL_CURSORS) {
            assertTrue(cursor.isClosed());
        }

        ImageView heart = cell.findViewById(R.id.video_fav);
        assertEquals(R.drawable.heart, resId(heart.getBackground()));
        heart.performClick();
        // Clicking the heart stores the row's id in the favourites table.
        assertEquals("12", activity.db.select("12"));
        // A freshly built cell reads the stored state, so its heart shows as clicked.
        View again = grid.getAdapter().getView(0, null, grid);
        assertEquals(R.drawable.heart_click, resId(again.findViewById(R.id.video_fav).getBackground()));
        heart.performClick();
        // A second click removes the entry, after which select returns "none".
        assertEquals("none", activity.db.select("12"));
        assertEquals(R.drawable.heart, resId(heart.getBackground()));
    }

    @Test
    public void tappingACellPlaysItAndPlayToggles() {
        tap(1);
        assertEquals(MEDIA + "13", video.getVideoURIString());
        assertEquals("Beta", title());
        assertTrue(view().isPlaying());
        assertEquals(R.mipmap.ic_pausebtn, icon(R.id.playbtn));

        // Each click of play flips both playback and the icon; the icon shows the action the next
        // click will take.
        click(R.id.playbtn);
        assertFalse(view().isPlaying());
        assertEquals(R.mipmap.ic_playbtn, icon(R.id.playbtn));
        click(R.id.playbtn);
        assertTrue(view().isPlaying());
        assertEquals(R.mipmap.ic_pausebtn, icon(R.id.playbtn));
    }

    @Test
    public void playWithNothingChosenStartsTheFirst() {
        // With no cell tapped, play falls back to position 0, which is id 12.
        click(R.id.playbtn);
        assertEquals(MEDIA + "12", video.getVideoURIString());
        assertEquals("Alpha and the long title", title());
    }

    @Test
    public void prevStopsAtTheFirstAndNextWraps() {
        tap(0);
        // At position 0, prev shows a toast and keeps the current video.
        click(R.id.prevbtn);
        assertEquals("This video is first", ShadowToast.getTextOfLatestToast());
        assertEquals(MEDIA + "12", video.getVideoURIString());
        click(R.id.nextbtn);
        assertEquals(MEDIA + "13", video.getVideoURIString());
        click(R.id.prevbtn);
        assertEquals(MEDIA + "12", video.getVideoURIString());

        tap(2);
        // Position 2 (id 11) is the last, so next wraps to position 0 (id 12) and updates the
        // title as well.
        click(R.id.nextbtn);
        assertEquals(MEDIA + "12", video.getVideoURIString());
        assertEquals("Alpha and the long title", title());
    }

    @Test
    public void progressFollowsPlaybackAndDraggingSeeks() throws Exception {
        // This snapshot is taken before any tap, so later counts include only threads this test
        // started.
        Set<Thread> earlier = appThreads();
        tap(0);
        VideoView view = view();
        // A max of 3725000 ms and a position of 62000 ms give the bar's range and the "00 : 01 :
        // 02" label below.
        video.setDuration(3725000);
        view.seekTo(62000);
        // Real time for the background progress thread to read the position; idle then runs what
        // it posted to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = activity.findViewById(R.id.running_time);
        assertEquals(3725000, bar.getMax());
        assertEquals(62000, bar.getProgress());
        assertEquals("00 : 01 : 02", ((TextView) activity.findViewById(R.id.playtime)).getText().toString());
        assertEquals("01 : 02 : 05", ((TextView) activity.findViewById(R.id.fulltime)).getText().toString());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting a drag pauses playback. A progress change during the drag seeks the video to
        // that point, here 90000 ms, and stopping the drag resumes playback.
        drag.onStartTrackingTouch(bar);
        assertFalse(view().isPlaying());
        bar.setProgress(90000);
        assertEquals(90000, view.getCurrentPosition());
        drag.onStopTrackingTouch(bar);
        assertTrue(view().isPlaying());

        // Another tap's thread takes over the progress; closing the screen ends it.
        tap(1);
        // Set difference against the snapshot from before the first tap; a count of one means the
        // two taps did not leave two loops running.
        Set<Thread> running = appThreads();
        running.removeAll(earlier);
        assertEquals(1, running.size());
        controller.pause().stop().destroy();
        // Intersecting with a snapshot taken after destroy checks that the remaining thread is
        // gone.
        running.retainAll(appThreads());
        assertTrue(running.isEmpty());
    }

    @Test
    public void repeatCyclesAllOneNo() {
        // The button starts in repeat-all and cycles through all, one and none, then back to all.
        assertEquals(R.mipmap.ic_repeatbtn, icon(R.id.repeatbtn));
        click(R.id.repeatbtn);
        assertEquals(R.mipmap.ic_repeat_one_btn, icon(R.id.repeatbtn));
        click(R.id.repeatbtn);
        assertEquals(R.mipmap.ic_repeat_none_btn, icon(R.id.repeatbtn));
        click(R.id.repeatbtn);
        assertEquals(R.mipmap.ic_repeatbtn, icon(R.id.repeatbtn));
    }

    /** Completion at the first, a middle and the last position, in each repeat mode. */
    @Test
    public void completionFollowsTheRepeatMode() {
        // Clicks from ALL (the start) to reach each mode, and the video each position ends on.
        Object[][] modes = {
                {0, new String[]{"13", "11", "12"}},
                {1, new String[]{"12", "13", "11"}},
                {1, null},
        };
        // The mode is not reset between rows, so the clicks build on the previous mode: one click
        // reaches repeat-one, and one more reaches none.
        for (Object[] mode : modes) {
            for (int i = 0; i < (Integer) mode[0]; i++) {
                click(R.id.repeatbtn);
            }
            // In repeat-all, position 2 (id 11) ends on id 12 by wrapping. In repeat-one, each
            // position replays its own id. Null means playback stops.
            String[] next = (String[]) mode[1];
            for (int position = 0; position < 3; position++) {
                tap(position);
                // Pausing first shows that a continuing mode really starts playback again;
                // otherwise isPlaying would already be true.
                view().pause();
                // Fires the completion listener the activity gave the player, as if the video had
                // ended.
                video.getOnCompletionListener().onCompletion(null);
                if (next == null) {
                    assertFalse(view().isPlaying());
                    assertEquals(R.mipmap.ic_playbtn, icon(R.id.playbtn));
                } else {
                    assertTrue(view().isPlaying());
                    assertEquals(MEDIA + next[position], video.getVideoURIString());
                }
            }
        }
    }

    @Test
    public void favouritesShowOnlyFavouritesAndAllBringsEveryVideoBack() {
        View favv = activity.findViewById(R.id.favv);
        // With no favourites, the filter shows a toast and keeps all three rows.
        favv.performClick();
        assertEquals("No video", ShadowToast.getTextOfLatestToast());
        assertEquals(3, grid.getAdapter().getCount());

        // Favouriting row 1 (id 13) makes it the only row once the filter is applied.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.video_fav).performClick();
        favv.performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, favv.getVisibility());
        // Positions now index the filtered list, so position 0 plays id 13.
        tap(0);
        assertEquals(MEDIA + "13", video.getVideoURIString());

        View allv = activity.findViewById(R.id.allv);
        assertEquals(View.VISIBLE, allv.getVisibility());
        // The all button restores every row and swaps the two buttons' visibility back.
        allv.performClick();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, favv.getVisibility());
    }

    @Test
    public void volumeBarMuteButtonAndKeysSetTheMusicStream() {
        // The controls act on the music stream, so the assertions read that stream.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.volumnbar);
        View sound = activity.findViewById(R.id.soundview);
        // The bar's progress is the stream volume itself: 7 on the bar is 7 on the stream.
        bar.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.btn_sound, resId(sound.getBackground()));

        // Muting drops the stream to 0 and switches to the mute icon.
        sound.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.btn_sound_mute, resId(sound.getBackground()));

        // From 0, one volume-up press gives 2 and the toast reports the new level; one down press
        // returns it to 0.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("volume : 2", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void secondBackWarnsBeforeFinishing() {
        // Counting toasts first shows that the first press adds none.
        int toasts = ShadowToast.shownToastCount();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The second press only warns, and the activity is still not finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("one more back key : finish", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
