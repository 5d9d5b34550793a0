/*
 * Tests fullVideoActivity, the full-screen player, under Robolectric. Setup writes three small mp4
 * files to external Movies storage, plus two SAMI files (one with cues, one empty), and registers
 * MediaRows as the media provider with three video rows. Each test opens the activity with the
 * extras VideoplayerActivity sends, or with a view intent as another app would. It then checks
 * buttons, gestures, timers, completion, subtitles and screenshots through the shadows of
 * VideoView, SeekBar, the audio manager and the main looper. Two clocks are in play: idle advances
 * the paused main looper, and sleepThenIdle waits real time for the activity's own threads.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.manager.data.VideoDbOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {
    /**
     * Prefix of the content URIs the player builds from a row's _id. For example, MEDIA + "12" is
     * Gamma.
     */
    static final String MEDIA = VideoplayerActivityTest.MEDIA;
    /**
     * Three cues start at 1000, 3000 and 6000 ms. The second holds a <br> that should show as a
     * line break, and the last holds only &nbsp;. The first cue's non-ASCII text checks that the
     * file is decoded in the charset that write uses.
     */
    static final String SMI = "<SAMI>\n<BODY>\n<SYNC Start=1000><P Class=KRCC>첫 자막\n"
            + "<SYNC Start=3000><P Class=KRCC>second<br>\nline\n<SYNC Start=6000><P Class=KRCC>&nbsp;\n</BODY>\n</SAMI>\n";

    /**
     * Paths of a.mp4, b.mp4 and c.mp4, indexed the same way as the nowPosition extra in
     * fromPlayer.
     */
    private final String[] paths = new String[3];

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < 3; i++) {
            paths[i] = write(new File(dir, names[i] + ".mp4"), "video");
        }
        // b gets the full subtitle file and c gets one with an empty body, while a has none. These
        // are the three cases subtitle_find and the subtitle test rely on.
        write(new File(dir, "b.smi"), SMI);
        write(new File(dir, "c.smi"), "<SAMI>\n<BODY>\n</BODY>\n</SAMI>\n");
        // Ids are deliberately out of title order: sorted by title the list is Alpha 13, Beta 11,
        // Gamma 12. The expected positions show the player lists by title, since position 1 is
        // Beta and next from it gives 12.
        MediaRows.give(new Object[]{"13", "Alpha", "3725000", paths[0]},
                new Object[]{"11", "Beta", "100000", paths[1]},
                new Object[]{"12", "Gamma", "5000", paths[2]});
    }

    /**
     * Encodes in MS949, so the subtitle reader must decode that charset for the first cue to equal
     * the text in SMI. The mp4 files hold only a word, since the VideoView is shadowed.
     */
    private static String write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("MS949"));
        }
        return file.getPath();
    }

    /**
     * Mirrors the extras the small player sends when expanding, starting at time 0. Judging by the
     * completion test, repeat 2 steps through the list, 1 replays the same video and 0 stops.
     */
    private Intent fromPlayer(int position, int repeat) {
        return new Intent(RuntimeEnvironment.getApplication(), fullVideoActivity.class)
                .putExtra("FilePath", paths[position]).putExtra("time", 0)
                .putExtra("nowPosition", position).putExtra("repeat", repeat)
                .putExtra("title", "title " + position).putExtra("fav_check", 0);
    }

    private static fullVideoActivity start(Intent intent) {
        return Robolectric.buildActivity(fullVideoActivity.class, intent).setup().get();
    }

    private static VideoView video(Activity activity) {
        return activity.findViewById(R.id.fullVideoview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A single event at x 10 and the given y; the timestamps are 0 because only the action and y
     * are read here.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Advances the looper's clock and runs every message due by then, including delayed ones.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for the activity's own timer threads, then runs what they posted. */
    private static void sleepThenIdle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Screenshots are expected in Pictures/RollPlayer on external storage.
     */
    private static File[] savedShots() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RollPlayer").listFiles();
    }

    /**
     * 500 ms between press and release is shorter than the one-second hold, so this counts as a
     * press that changes video, not a seek.
     */
    private static void tap(View button) {
        touch(button, MotionEvent.ACTION_DOWN, 0);
        touch(button, MotionEvent.ACTION_UP, 0);
        idle(500);
    }

    /** Holds the button past the second that turns a press into seeking. */
    private static void hold(View button) throws InterruptedException {
        // One second of looper time passes the hold threshold. A further real second then lets the
        // activity's seeking thread move the position and post its updates before release.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        idle(1000);
        sleepThenIdle(1000);
        touch(button, MotionEvent.ACTION_UP, 0);
    }

    @Test
    public void expandPlaysThereAndTheResultResumesThePlayer() throws Exception {
        // Opened with no extras; grid item 1 is Beta, because the list is sorted by title.
        VideoplayerActivity player = Robolectric.buildActivity(VideoplayerActivity.class).setup().get();
        GridView grid = player.findViewById(R.id.listview);
        grid.performItemClick(null, 1, 1);
        VideoView small = player.findViewById(R.id.smallvideo_view);
        // This position should carry into the full player, as the check on the expanded view
        // shows.
        small.seekTo(5000);
        player.findViewById(R.id.expandbtn).performClick();
        Intent expand = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(paths[1], expand.getStringExtra("FilePath"));
        assertEquals(1, expand.getIntExtra("nowPosition", -1));

        fullVideoActivity full = start(expand);
        assertEquals(paths[1], shadowOf(video(full)).getVideoPath());
        assertEquals(5000, video(full).getCurrentPosition());
        assertEquals("Beta", text(full, R.id.ex_title));
        // Next moves from Beta to Gamma, and the play click pauses, which the result reports as
        // play_check 0.
        tap(full.findViewById(R.id.ex_nextV));
        full.findViewById(R.id.ex_play).performClick();
        video(full).seekTo(7000);
        full.findViewById(R.id.ex_unexpand).performClick();
        assertTrue(full.isFinishing());
        // 2222 is the result code the small player expects back from the full one.
        assertEquals(2222, shadowOf(full).getResultCode());
        Intent result = shadowOf(full).getResultIntent();
        assertEquals(7000, result.getIntExtra("time", -1));
        assertEquals(paths[1], result.getStringExtra("path"));
        assertEquals(0, result.getIntExtra("play_check", -1));

        // Although the result's path is still Beta's, the small player is expected to end on Gamma
        // (MEDIA + "12"), paused at 7000 ms.
        shadowOf(player).receiveResult(expand, 2222, result);
        // The result is applied through work that finishes off the test's thread. The loop
        // therefore alternates short real waits with looper idling, for up to 50 rounds, until the
        // seek to 7000 ms lands.
        for (int i = 0; i < 50 && small.getCurrentPosition() != 7000; i++) {
            sleepThenIdle(20);
            idle(500);
        }
        assertEquals(MEDIA + "12", shadowOf(small).getVideoURIString());
        assertEquals(7000, small.getCurrentPosition());
        assertFalse(small.isPlaying());
        assertEquals("Gamma", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());

        // The path "null" closes the player, and nothing is loaded after that.
        shadowOf(player).receiveResult(expand, 2222, new Intent().putExtra("path", "null"));
        for (int i = 0; i < 5; i++) {
            sleepThenIdle(20);
            idle(500);
        }
        assertTrue(player.isFinishing());

        // Started at position 2 with repeat 2. The back key must return the same 2222 result,
        // carrying the current time and position.
        fullVideoActivity back = start(fromPlayer(2, 2));
        video(back).seekTo(3000);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2222, shadowOf(back).getResultCode());
        assertEquals(3000, shadowOf(back).getResultIntent().getIntExtra("time", -1));
        assertEquals(2, shadowOf(back).getResultIntent().getIntExtra("nowPosition", -1));
    }

    @Test
    public void nextPrevAndPlayButtons() {
        fullVideoActivity full = start(fromPlayer(1, 2));
        // The video starts playing on open, so the first click pauses it and the second resumes
        // it.
        full.findViewById(R.id.ex_play).performClick();
        assertFalse(video(full).isPlaying());
        full.findViewById(R.id.ex_play).performClick();
        assertTrue(video(full).isPlaying());

        View next = full.findViewById(R.id.ex_nextV);
        View prev = full.findViewById(R.id.ex_postV);
        // From Beta, next gives Gamma, then wraps from the last video to Alpha (13). Prev at Alpha
        // doesn't wrap and only shows the toast. Next then goes to Beta and prev comes back to
        // Alpha.
        tap(next);
        assertEquals(MEDIA + "12", shadowOf(video(full)).getVideoURIString());
        assertEquals("Gamma", text(full, R.id.ex_title));
        tap(next);
        assertEquals(MEDIA + "13", shadowOf(video(full)).getVideoURIString());
        tap(prev);
        assertEquals("This video is first", ShadowToast.getTextOfLatestToast());
        tap(next);
        tap(prev);
        assertEquals(MEDIA + "13", shadowOf(video(full)).getVideoURIString());
    }

    @Test
    public void favouritesModeStepsThroughFavouritesOnly() {
        // Inserts into the same videofav.db the activity reads. Only Gamma, id 12, is a favorite.
        new VideoDbOpenHelper(RuntimeEnvironment.getApplication(), "videofav.db", null, 1)
                .insert("insert into Favvideo (videoid, title, duration) values ('12', 'Gamma', '5000');");
        // With fav_check 1 the list is the favorites alone. Next from position 0 therefore lands
        // on Gamma, not on the video after Alpha in the full list.
        fullVideoActivity full = start(fromPlayer(2, 2).putExtra("nowPosition", 0).putExtra("fav_check", 1));
        tap(full.findViewById(R.id.ex_nextV));
        assertEquals(MEDIA + "12", shadowOf(video(full)).getVideoURIString());
    }

    @Test
    public void holdingNextOrPrevSeeks() throws Exception {
        fullVideoActivity full = start(fromPlayer(0, 2));
        View next = full.findViewById(R.id.ex_nextV);
        View prev = full.findViewById(R.id.ex_postV);
        // Starting at 20 s leaves room to move both ways. Holding next must raise the position and
        // keep the same path, so a hold seeks and doesn't change video.
        video(full).seekTo(20000);
        hold(next);
        int forward = video(full).getCurrentPosition();
        assertTrue(forward > 20000);
        assertEquals(paths[0], shadowOf(video(full)).getVideoPath());

        hold(prev);
        assertTrue(video(full).getCurrentPosition() < forward);
        assertTrue(video(full).isPlaying());

        // Stopped twice, by a move off the button and then the release, the loop still ends.
        fullVideoActivity.NextThread seeking = full.new NextThread(true, 1);
        seeking.start();
        seeking.stopThread();
        seeking.stopThread();
        // Waits at most 500 ms, so a loop that doesn't end fails the assertion instead of hanging
        // the test.
        seeking.join(500);
        assertFalse(seeking.isAlive());
    }

    @Test
    public void seekBarSeeks() {
        fullVideoActivity full = start(fromPlayer(0, 2));
        SeekBar bar = full.findViewById(R.id.ex_seekBar1);
        // With the maximum at 100000, a progress of 42000 is in range. The assertion below expects
        // progress to map one to one onto milliseconds.
        bar.setMax(100000);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The seek is expected when tracking stops, and playback resumes after it.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(42000);
        drag.onStopTrackingTouch(bar);
        assertEquals(42000, video(full).getCurrentPosition());
        assertTrue(video(full).isPlaying());
    }

    /** The bar hides 5 s after a tap, while the video plays on, or at once on the next tap. */
    @Test
    public void tapShowsTheControlBarAndItHidesAfterFiveSeconds() throws Exception {
        fullVideoActivity full = start(fromPlayer(0, 2));
        View bar = full.findViewById(R.id.ex_btnlayout);
        assertEquals(View.GONE, bar.getVisibility());
        // The duration is set so that the seeks below stay inside the video.
        shadowOf(video(full)).setDuration(100000);
        tap(video(full));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Each round moves the position a second further, as playback would, across 4 s of real
        // time, and the bar stays shown.
        for (int second = 1; second <= 4; second++) {
            video(full).seekTo(second * 1000);
            sleepThenIdle(1000);
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
        // The extra 2.5 s brings the real time since the tap to 6.5 s, past the five-second hide.
        sleepThenIdle(2500);
        assertEquals(View.GONE, bar.getVisibility());
        tap(video(full));
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(video(full));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void volumeBarSoundButtonDragAndKeysSetTheMusicStream() {
        fullVideoActivity full = start(fromPlayer(0, 2));
        AudioManager audio = (AudioManager) full.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = full.findViewById(R.id.ex_valumebar);
        // The volume bar writes its progress straight to the music stream.
        bar.setProgress(8);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        View soundButton = full.findViewById(R.id.ex_soundview);
        // The first click only shows the bar; the second mutes the stream to 0 and swaps in the
        // mute icon.
        soundButton.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        soundButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.ic_volume_mutebtn, VideoplayerActivityTest.resId(((ImageButton) soundButton).getDrawable()));

        bar.setProgress(8);
        View area = full.findViewById(R.id.sound);
        // Dragging down 50 px from y 500 lowers the volume one step. Moving up to y 350 raises it
        // to 9, and the release changes nothing.
        touch(area, MotionEvent.ACTION_DOWN, 500);
        touch(area, MotionEvent.ACTION_MOVE, 550);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(area, MotionEvent.ACTION_MOVE, 350);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(area, MotionEvent.ACTION_UP, 350);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Each key is handled here, so the system doesn't move the volume a second time.
        assertTrue(full.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The time label shows the new volume as "volume 10".
        assertEquals("volume 10", text(full, R.id.time));
        assertTrue(full.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void completionFollowsTheRepeatMode() {
        fullVideoActivity all = start(fromPlayer(1, 2));
        shadowOf(video(all)).getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "12", shadowOf(video(all)).getVideoURIString());
        shadowOf(video(all)).getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "13", shadowOf(video(all)).getVideoURIString());

        fullVideoActivity one = start(fromPlayer(2, 1));
        // Paused before completion, so the assertion shows repeat-one reloads the same video and
        // starts it playing again.
        video(one).pause();
        shadowOf(video(one)).getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "12", shadowOf(video(one)).getVideoURIString());
        assertTrue(video(one).isPlaying());

        fullVideoActivity no = start(fromPlayer(0, 0));
        shadowOf(video(no)).getOnCompletionListener().onCompletion(null);
        assertFalse(video(no).isPlaying());
        // With repeat 0 nothing new is loaded. The URI stays null because the video was opened by
        // path.
        assertNull(shadowOf(video(no)).getVideoURIString());
    }

    @Test
    public void subtitleOfTheCurrentPositionShows() throws Exception {
        // Snapshot of the app threads running before this activity, so the ones it adds can be
        // told apart.
        Set<Thread> earlier = VideoplayerActivityTest.appThreads();
        ActivityController<fullVideoActivity> controller =
                Robolectric.buildActivity(fullVideoActivity.class, fromPlayer(1, 2)).setup();
        fullVideoActivity full = controller.get();
        // 1500 ms lies inside the first cue, which runs from 1000 to 3000 ms. The 400 ms wait lets
        // the subtitle loop run and post its text.
        video(full).seekTo(1500);
        sleepThenIdle(400);
        assertEquals("첫 자막", text(full, R.id.subtitle));
        video(full).seekTo(3000);
        sleepThenIdle(400);
        assertEquals("second\nline", text(full, R.id.subtitle));

        // Away and back: one subtitle loop runs beside the progress loop, and closing ends both.
        tap(full.findViewById(R.id.ex_postV));
        tap(full.findViewById(R.id.ex_nextV));
        Set<Thread> running = VideoplayerActivityTest.appThreads();
        running.removeAll(earlier);
        assertEquals(2, running.size());
        // After destroy, retainAll keeps only the activity's threads that are still alive; none
        // may remain.
        controller.pause().stop().destroy();
        running.retainAll(VideoplayerActivityTest.appThreads());
        assertTrue(running.isEmpty());

        // a.mp4 has no subtitle file, so the subtitle stays empty.
        fullVideoActivity none = start(fromPlayer(0, 2));
        sleepThenIdle(400);
        assertEquals("", text(none, R.id.subtitle));
    }

    /** One cue per SYNC line, the last one too; the cue in force at a time, before, between and after. */
    @Test
    public void syncIndexFindsTheCueInForce() {
        fullVideoActivity full = start(fromPlayer(1, 2));
        // Times before the first cue map to index 0. A cue's start is inclusive, so 3000 gives 1,
        // and any time past the last start gives 2, the third cue.
        assertEquals(0, full.getSyncIndex(500));
        assertEquals(0, full.getSyncIndex(2999));
        assertEquals(1, full.getSyncIndex(3000));
        assertEquals(1, full.getSyncIndex(4000));
        assertEquals(2, full.getSyncIndex(60000));
        // c.smi has no SYNC line and a.mp4 has no .smi beside it, so only b counts as having
        // subtitles.
        assertFalse(full.subtitle_find(paths[2]));
        assertTrue(full.subtitle_find(paths[1]));
        assertFalse(full.subtitle_find(paths[0]));
    }

    @Test
    public void shotSavesTheFrameAtTheCurrentPosition() {
        fullVideoActivity full = start(fromPlayer(0, 2));
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The frame is registered at 2400000000 microseconds. The activity is expected to turn its
        // 2400000 ms position into microseconds, multiplying by 1000, when it asks for the frame.
        ShadowMediaMetadataRetriever.addFrame(paths[0], 2400000000L, frame);
        video(full).seekTo(2400000);
        full.findViewById(R.id.ex_shotV).performClick();

        File[] shots = savedShots();
        assertEquals(1, shots.length);
        // The name is twelve digits followed by .jpg.
        assertTrue(shots[0].getName().matches("\\d{12}\\.jpg"));
        assertTrue(shots[0].length() > 0);
        // A media-scanner broadcast for the saved file lets the gallery see it.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shots[0]), scan.getData());
        assertEquals(full.getString(R.string.save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAppOpensAFileOrAStream() {
        Uri file = Uri.fromFile(new File(paths[2]));
        // A file URI from another app is played at once, with the URI string used as the video
        // path.
        fullVideoActivity opened = start(new Intent(Intent.ACTION_VIEW, file));
        assertEquals(file.toString(), shadowOf(video(opened)).getVideoPath());
        assertTrue(video(opened).isPlaying());
        // The frame is registered by context and URI at time 0, since this video was opened by
        // URI, not by a file path.
        ShadowMediaMetadataRetriever.addFrame(opened, file, 0L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        opened.findViewById(R.id.ex_shotV).performClick();
        File[] shots = savedShots();
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
        // Completion goes to the next video in title order, wrapping from Gamma, the opened file,
        // to Alpha.
        shadowOf(video(opened)).getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "13", shadowOf(video(opened)).getVideoURIString());
        assertEquals("Alpha", text(opened, R.id.ex_title));

        // A network URI shows a buffering dialog and waits. Only the prepared callback closes the
        // dialog and starts playback.
        fullVideoActivity stream = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/v.mp4")));
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        assertFalse(video(stream).isPlaying());
        shadowOf(video(stream)).getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        assertTrue(video(stream).isPlaying());
        assertEquals("http://localhost/v.mp4", shadowOf(video(stream)).getVideoURIString());
    }
}
