/*
 * Plays one video full screen, starting at the file path and position passed in the launching
 * intent, with a playlist taken from the device's MediaStore videos. Two looping threads drive the
 * screen through handlers: progressTh posts every 100 ms to refresh the seek bar and time labels,
 * and smiTh posts every 300 ms so myHandler shows the SAMI (.smi) cue found by getSyncIndex.
 * VideoAdapter builds the playlist lists, and nowPosition indexes them. The completion listener
 * and the next/prev buttons pick a new index and call playMusic, which swaps the video, re-parses
 * subtitles and installs the completion listener again. The back key and the unexpand button
 * return the position, path and index through setResult(2222) and then finish.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.manager.data.SmiData;
import kr.co.solrinia.bomplayer.manager.data.VideoDbOpenHelper;
import kr.co.solrinia.bomplayer.utils.Dib;

/**
 * Reads the extras FilePath, time, title, nowPosition, repeat and fav_check in onCreate. A missing
 * int extra falls back to 0, so repeat then becomes NO_repeat rather than the field's default of
 * 2.
 */
public class fullVideoActivity extends BaseActivity {
    /**
     * The .smi file beside the video that subtitle_find last checked.
     */
    private File smiFile;
    public VideoDbOpenHelper db;
    /**
     * Makes subtitle_find read from smiFile when false and from iSmiPath when true. onCreate sets
     * it to false only when the FilePath extra is present.
     */
    private boolean useWeb;

    protected int time_value;
    private RelativeLayout expandLayout;
    private LinearLayout btnLayout;

    private ImageButton unexpandBtn,soundBtn,nextBtn,prevBtn,playBtn,shotBtn;
    private TextView ex_playtime,ex_fulltime,ex_title,ex_time;
    private VideoView fullVideoview;
    private SeekBar ex_seekBar1,ex_valumebar;
    private MediaMetadataRetriever mediaMetadataRetriever;
    private MediaController myMediaController;
    private ProgressDialog pDialog;
    private Uri iPath;
    private boolean useSmi;
    private URL iSmiPath;
    /**
     * c_time holds the start position in ms from the "time" extra, and later the position handed
     * back to the caller. When fav_check is 1, VideoAdapter keeps only the videos that db knows.
     */
    private int c_time,fav_check;
    /**
     * Number of one-second ticks layoutThread counts before it hides the control bar.
     */
    public final int offSetTime = 5;
    /**
     * Ticks counted so far by layoutThread. Any code that sets it to 0 gives the control bar
     * another offSetTime seconds.
     */
    public int offtime=0;
    private TextView subtitle;
    /**
     * Cues in file order, each a start time in ms and its text. getSyncIndex needs their times to
     * ascend.
     */
    private ArrayList<SmiData> parsedSmi = new ArrayList<SmiData>();
    private int countSmi;
    /**
     * pauseTime and pauseCheck are set by onPause, so onResume seeks back to pauseTime instead of
     * loading the intent's data again.
     */
    private int pauseTime=0;
    private boolean pauseCheck=false;
    private VideoAdapter mVideoAdapter;
    private Cursor videoCursor;
    private Thread progressTh,layoutTimeOut,smiTh;
    private Handler progresshandler,layoutOffHandler;
    private String path,title_st;
    private Boolean subtitle_check=false;
    float floatBright = 0.5f;	//지정된값 디폴트 시작 밝기
    private LinearLayout sound,light;
    /**
     * 1 while the user drags ex_seekBar1. Only then do progress changes seek the video, so the 100
     * ms refresh never causes a seek.
     */
    protected int mMediaChange;
    /**
     * Timestamps in ms of the press and the release on next/prev. A gap under 1000 ms counts as a
     * tap and switches the video; a longer one was a hold.
     */
    protected long end;
    protected long start;
    protected float x,y;
    /**
     * Position in ms that a held next/prev button moves in 100 ms steps, starting from where the
     * press happened.
     */
    protected int current_time;
    /**
     * c becomes 1 one second after a next/prev press and is reset to 0 by stopThread; NextThread
     * seeks only while it is 1. play_check is 1 when playback should run after a seek-bar drag and
     * 0 after the user pauses.
     */
    private int c=0,play_check=1;
    private NextThread nextth,nextth2;
    /**
     * nowPosition indexes VideoAdapter's lists, with -1 until an intent supplies it. titlesize is
     * the most title characters shown before "..." is added.
     */
    private int nowPosition=-1,titlesize=50;
    /**
     * The three values that repeat is compared against in the completion listeners.
     */
    private int repeat=2;
    static int NO_repeat=0, ONE_repeat = 1, ALL_repeat =2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullvideo);

        // Each flag is added only on the API level that introduced it. Sticky immersive mode hides
        // the navigation and status bars again after the user swipes them into view.
        View decorView = getWindow().getDecorView();
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOption);

        expandLayout=(RelativeLayout)findViewById(R.id.expandLayout);
        btnLayout=(LinearLayout)findViewById(R.id.ex_btnlayout);
        unexpandBtn=(ImageButton)findViewById(R.id.ex_unexpand);
        soundBtn=(ImageButton)findViewById(R.id.ex_soundview);
        prevBtn=(ImageButton)findViewById(R.id.ex_postV);
        playBtn=(ImageButton)findViewById(R.id.ex_play);
        nextBtn=(ImageButton)findViewById(R.id.ex_nextV);
        shotBtn=(ImageButton) findViewById(R.id.ex_shotV);
        ex_playtime=(TextView)findViewById(R.id.ex_playtime);
        ex_fulltime=(TextView)findViewById(R.id.ex_fulltime);
        ex_title = (TextView)findViewById(R.id.ex_title);
        ex_time=(TextView)findViewById(R.id.time);
        ex_valumebar=(SeekBar)findViewById(R.id.ex_valumebar);
        ex_seekBar1 = (SeekBar) findViewById(R.id.ex_seekBar1);

        sound=(LinearLayout)findViewById(R.id.sound);
        light=(LinearLayout)findViewById(R.id.light);

        playBtn.setImageResource(R.mipmap.ic_pausebtn);
        subtitle=(TextView)findViewById(R.id.subtitle);

        fullVideoview = (VideoView) findViewById(R.id.fullVideoview);
        // Opens the "videofav.db" database at version 1. This must happen before VideoAdapter is
        // built, because getMusicInfo calls db.select for every video.
        db = new VideoDbOpenHelper(this.getApplicationContext(), "videofav.db", null, 1);
        try {
            Intent intent = getIntent();
            // Without a FilePath extra, path stays null and subtitle_find throws. The catch below
            // absorbs it, so nothing in this block after that call runs.
            if (intent.hasExtra("FilePath")) {
                path = intent.getStringExtra("FilePath");
                c_time = intent.getIntExtra("time",0);
                title_st = intent.getStringExtra("title");
                nowPosition = intent.getIntExtra("nowPosition",0);
                repeat = intent.getIntExtra("repeat",0);
                fav_check =  intent.getIntExtra("fav_check",0);
                useWeb=false;
            }
        // Must run before the smiTh block below, because it sets subtitle_check and fills
        // parsedSmi.
        subtitle_check = subtitle_find(path);
        ex_title.setText(title_st);
        fullVideoview.setClickable(true);
        subtitle.setText("");
        fullVideoview.setVideoPath(path);
        fullVideoview.requestFocus();
        fullVideoview.start();
        // This retriever gives shotBtn frames of the current video; playMusic and the showVideo
        // methods replace it when the source changes.
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Built after fav_check is read, so the list matches the one nowPosition indexes.
        if (mVideoAdapter == null) {
            mVideoAdapter = new VideoAdapter(this);
        }
        // Sets the volume bar to the music stream's range and level and wires the sound controls.
        setSeekBar();

        if( subtitle_check == true ){
            // Polls every 300 ms and has myHandler show the cue for the current position. The loop
            // ends when playMusic or onDestroy interrupts it.
            smiTh = new Thread( new Runnable(){
                @Override

                public void run() {
                    try{
                        while(true){
                            Thread.sleep(300);
                            if(subtitle_check == true){
                                myHandler.sendMessage(myHandler.obtainMessage());
                            }
                        }
                    }
                    catch(Throwable t){
                    }
                }

            } );
            smiTh.start();
        }
        subtitle.setText("");

        // Resumes at the handed-over position in ms; 0 means play from the start, so no seek is
        // needed.
        if(c_time != 0){
            fullVideoview.seekTo(c_time);
        }

        // PlayTime FullTime Get
        progresshandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (fullVideoview != null) {
                    ex_seekBar1.setProgress(fullVideoview.getCurrentPosition());
                    ex_seekBar1.setMax(fullVideoview.getDuration());
                    // Splits milliseconds into h:m:s. For example, 3,725,000 ms gives 3725 s, 62
                    // min, 1 h, then 62 - 60 = 2 min and 3725 % 60 = 5 s, shown as "01 : 02 : 05".
                    int playtime = fullVideoview.getCurrentPosition();
                    playtime = playtime / 1000;
                    int min = playtime / 60;
                    int hour = min / 60;
                    min = min - (hour * 60);
                    int sec = playtime % 60;
                    String strplaytime = String.format("%02d", hour) + " : " + String.format("%02d", min) + " : " + String.format("%02d", sec);
                    ex_playtime.setText(strplaytime);

                    // Same split as above, applied to the total duration.
                    int fulltime = fullVideoview.getDuration();
                    fulltime = fulltime / 1000;
                    int fullmin = fulltime / 60;
                    int fullhour = fullmin / 60;
                    fullmin = fullmin - (fullhour * 60);
                    int fullces = fulltime % 60;
                    String strfulltime = String.format("%02d", fullhour) + " : " + String.format("%02d", fullmin) + " : " + String.format("%02d", fullces);
                    ex_fulltime.setText(strfulltime);
                }
            }
        };
        // Posts a refresh every 100 ms until interrupted, which onDestroy does. An interrupt that
        // lands outside sleep keeps the flag set, so the next sleep throws and the loop ends.
        progressTh = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        progresshandler.sendEmptyMessage(0);
                        sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        progressTh.start();

        // A tap shows the control bar and starts one hide timer, unless a timer is already
        // running. A tap while the bar is visible stops the timer and hides the bar at once. Only
        // the press counts, so the rest of the tap's events don't toggle the bar again.
        fullVideoview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()!=MotionEvent.ACTION_DOWN) return false;
                if(btnLayout.getVisibility()== View.GONE){
                    btnLayout.setVisibility(View.VISIBLE);
                    if(layoutTimeOut==null || !layoutTimeOut.isAlive()){
                        layoutTimeOut = new layoutThread();
                        layoutTimeOut.start();
                    }
                }else{
                    if(layoutTimeOut.isAlive()) {
                        layoutTimeOut.interrupt();
                    }
                    // Hides the bar through the same handler the timer uses, so both paths do the
                    // same thing.
                    layoutOffHandler.sendEmptyMessage(0);
                }
                return false;

            }

        });

        // On the last index, NO_repeat stops and rewinds, ONE_repeat stays on the last index and
        // ALL_repeat wraps to 0. On a middle index, ONE_repeat keeps the index and ALL_repeat
        // moves on. Index 0 falls into the final branch. For example, with 3 videos, index 2 and
        // ALL_repeat, the next video is index 0.
        fullVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mVideoAdapter.mvideoIDList.size() != 0 ) {
                    if (nowPosition >= mVideoAdapter.mvideoIDList.size()-1 ) {
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        }else if(repeat == ONE_repeat){
                            nowPosition = mVideoAdapter.mvideoIDList.size()-1;
                        }else if(repeat == ALL_repeat){
                            nowPosition=0;
                        }
                        fullVideoview.seekTo(0);
                    } else if(nowPosition>0 && nowPosition <mVideoAdapter.getCount()-1){
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        }else if(repeat == ONE_repeat){
                            // replays the current video
                        }else if(repeat == ALL_repeat){
                            nowPosition++;
                        }
                    }else {
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        } else if(repeat == ONE_repeat){
                            fullVideoview.seekTo(0);
                            nowPosition=0;
                        }else if(repeat == ALL_repeat){
                            nowPosition++;
                        }
                    }

                    // Builds the content URI by appending the MediaStore ID of the chosen index to
                    // the external video URI.
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    playMusic(videoURI);
                    String alltitle = mVideoAdapter.vvTitleList.get(nowPosition);
                    String viewtitle;
                    // For example, with titlesize 50, a 60-character title shows its first 50
                    // characters followed by "...".
                    if(alltitle.length() > titlesize){
                        viewtitle = alltitle.substring(0, titlesize) + "...";
                    }else{
                        viewtitle = alltitle;
                    }
                    ex_title.setText(viewtitle);
                }
            }
        });

        // Hides the control bar. It receives messages both from layoutThread when time runs out
        // and from the tap listener.
        layoutOffHandler = new Handler(){
            public void handleMessage(Message msg){
                btnLayout.setVisibility(View.GONE);
                super.handleMessage(msg);

            }
        };

        // A drag pauses playback and sets mMediaChange, so each progress change seeks to the
        // thumb's position. On release, playback restarts only if the user hadn't paused it.
        ex_seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mMediaChange =0;
                if(play_check==1)
                    fullVideoview.start();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mMediaChange=1;
                fullVideoview.pause();
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               if(mMediaChange ==1)
                   fullVideoview.seekTo(seekBar.getProgress());
                // Only the user's drag resets offtime; the 100 ms refresh must not hold the bar up.
                if(fromUser)
                    offtime =0;
            }
        });


        // play_check records the user's choice so that the seek-bar listener restarts playback
        // only when it was running.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fullVideoview.isPlaying()) {
                    play_check=0;
                    fullVideoview.pause();
                    playBtn.setImageResource(R.mipmap.ic_playbtn);
                }else{
                    play_check=1;
                    fullVideoview.start();
                    playBtn.setImageResource(R.mipmap.ic_pausebtn);
                }
            }
        });

        nextBtn.setClickable(true);
        // A press pauses the video and starts a forward NextThread, which seeks only after c turns
        // 1 one second later. Moving more than 150 px or releasing stops it and resumes playback.
        // A release within 1000 ms is a tap that switches to the next video. Nothing happens while
        // the playlist is empty.
        nextBtn.setOnTouchListener(new View.OnTouchListener() {
            float x=0;
            float y=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Reset on every touch event, so the control bar stays up while the finger is on
                // the button.
                offtime=0;
                if(mVideoAdapter.mvideoIDList.size() != 0 ) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        x = event.getX();
                        y = event.getY();
                        start = System.currentTimeMillis();
                        // The hold-seek starts from where playback is at the moment of the press.
                        current_time = fullVideoview.getCurrentPosition();
                        Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            public void run() {
                                c = 1;
                            }
                        }, 1000);
                        nextth = new NextThread(true, 1);
                        nextth.start();
                    }
                    if(action == MotionEvent.ACTION_MOVE) {
                        float xx = event.getX();
                        float yy = event.getY();
                        // A drift over 150 px on either axis ends the hold-seek, but the later
                        // release is still timed as a tap or a hold.
                        if (Math.abs(xx - x) > 150 || Math.abs(yy - y) > 150) {
                            nextth.stopThread();
                        }
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        end = System.currentTimeMillis();
                        nextth.stopThread();
                        // For example, a press held 400 ms counts as a tap and one held 1200 ms as
                        // a hold, which has already seeked and changes no video.
                        if ((end - start) < 1000) {
                            current_time = 0;
                            offtime =0;
                            subtitle.setText("");
                            if (nowPosition < mVideoAdapter.getCount()-1) {
                                nowPosition++;
                                Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                                playMusic(videoURI);
                                String alltitle = mVideoAdapter.vvTitleList.get(nowPosition);
                                String viewtitle;
                                if(alltitle.length() > titlesize){
                                    viewtitle = alltitle.substring(0, titlesize) + "...";
                                }else{
                                    viewtitle = alltitle;
                                }
                                ex_title.setText(viewtitle);
                                playBtn.setImageResource(R.mipmap.ic_pausebtn);
                            }else {
                                // At the last index the position wraps to 0; the lines after this
                                // if/else load the video at the resulting index and set its title.
                                nowPosition = 0;
                            }
                            Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                            playMusic(videoURI);
                            String alltitle = mVideoAdapter.vvTitleList.get(nowPosition);
                            String viewtitle;
                            if(alltitle.length() > titlesize){
                                viewtitle = alltitle.substring(0, titlesize) + "...";
                            }else{
                                viewtitle = alltitle;
                            }
                            ex_title.setText(viewtitle);
                            playBtn.setImageResource(R.mipmap.ic_pausebtn);
                        }
                    }
                }
                return false;

            }
        });

        prevBtn.setClickable(true);
        // Same press/hold rules as nextBtn, but holding rewinds. As there, x and y are fields of
        // the listener, so they persist from DOWN to MOVE.
        prevBtn.setOnTouchListener(new View.OnTouchListener() {
            float x=0;
            float y=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    x=event.getX();
                    y=event.getY();
                    start = System.currentTimeMillis();
                    // Snapshot that nextth2 steps backward from while the button is held.
                    current_time = fullVideoview.getCurrentPosition();
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable(){
                        public void run(){
                            c=1;
                        }
                    }, 1000);

                    nextth2 = new NextThread(true,0);
                    nextth2.start();
                }

                if(action == MotionEvent.ACTION_MOVE){
                    float xx = event.getX();
                    float yy = event.getY();
                    if(Math.abs(xx-x) > 150 || Math.abs(yy-y) > 150){
                        nextth2.stopThread();
                    }
                }

                if(action == MotionEvent.ACTION_UP){
                    end = System.currentTimeMillis();
                    nextth2.stopThread();
                    if((end-start)<1000){
                        current_time = 0;
                        subtitle.setText("");
                        offtime =0;
                        // At index 0 there is nothing before, so only a toast is shown and the
                        // current video keeps playing.
                        if (nowPosition > 0) {
                            nowPosition--;
                            Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                            playMusic(videoURI);
                            String alltitle = mVideoAdapter.vvTitleList.get(nowPosition);
                            String viewtitle;
                            if(alltitle.length() > titlesize){
                                viewtitle = alltitle.substring(0, titlesize) + "...";
                            }else{
                                viewtitle = alltitle;
                            }
                            ex_title.setText(viewtitle);
                            playBtn.setImageResource(R.mipmap.ic_pausebtn);
                        }else{
                            Toast.makeText(fullVideoActivity.this, "This video is first",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
        });

        // Returns to the caller with the current position, path, index and whether playback was
        // running. Playback is stopped first only if it is currently playing.
        unexpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c_time = fullVideoview.getCurrentPosition();
                if (fullVideoview.isPlaying()) {
                    play_check=1;
                } else {
                    play_check=0;
                }
                if (fullVideoview.isPlaying()) {
                    fullVideoview.pause();
                    fullVideoview.stopPlayback();
                    fullVideoview.clearFocus();
                }
                Intent intent = new Intent();
                intent.putExtra("time", c_time);
                intent.putExtra("path", path);
                intent.putExtra("nowPosition", nowPosition);
                intent.putExtra("play_check", play_check);
                // The caller reads the result code 2222 together with the extras time, path,
                // nowPosition and play_check.
                setResult(2222, intent);
                finish();

            }
        });

        shotBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int mCurPosition = fullVideoview.getCurrentPosition();
                // getFrameAtTime takes microseconds, e.g. 90,000 ms becomes 90,000,000 µs; as a
                // long, so positions past 35 minutes don't overflow.
                Bitmap bmFrame = mediaMetadataRetriever.getFrameAtTime(mCurPosition*1000L);
                // Passing true shows the save toast; the returned path isn't used here.
                saveFile(true, bmFrame);
            }
        });


        sound.setClickable(true);
        // A vertical drag changes the volume in steps of nMax/10 per 100 px band, up to five
        // steps. Dragging down lowers it and dragging up raises it; beyond 500 px nothing changes.
        // Setting the bar's progress fires its listener from setSeekBar, which applies the value
        // to the music stream.
        sound.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The volume is read again on every event, so each MOVE applies its step to the
                // volume as it stands at that moment, not as it was at the press.
                int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Integer division: with nMax 15 a step is 1, so a move 250 px below the press
                // point sets the volume to the current value minus 3. With nMax below 10 a step is
                // 0 and drags change nothing.
                int vol = nMax/10;
                if (action == MotionEvent.ACTION_DOWN) {
                    ex_valumebar.setMax(nMax);
                    ex_valumebar.setProgress(nCurrentVolumn);
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Stores the press height in the activity-wide y field, which the MOVE branch
                    // measures against.
                    y=event.getY();
                    ex_time.setVisibility(View.VISIBLE);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float yy = event.getY();

                    if((yy-y)>0 && ((yy-y)<=100)) {
                        ex_valumebar.setProgress(nCurrentVolumn-vol);
                        if(nCurrentVolumn-vol<0) nCurrentVolumn=0;
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn ));
                    }
                    else if((yy-y)>100 && ((yy-y)<=200)) {
                        ex_valumebar.setProgress(nCurrentVolumn-vol*2);
                        if(nCurrentVolumn-vol*2<0) nCurrentVolumn=0;
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn ));
                    }
                    else if((yy-y)>200 && ((yy-y)<=300)) {
                        ex_valumebar.setProgress(nCurrentVolumn-vol*3);
                        if(nCurrentVolumn-vol*3<0) nCurrentVolumn=0;
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn));
                    }
                    else if((yy-y)>300 && ((yy-y)<=400)) {
                        ex_valumebar.setProgress(nCurrentVolumn-vol*4);
                        if(nCurrentVolumn-vol*4<0) nCurrentVolumn=0;
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn ));
                    }
                    else if((yy-y)>400 && ((yy-y)<=500)) {
                        ex_valumebar.setProgress(nCurrentVolumn-vol*5);
                        if(nCurrentVolumn-vol*5<0) nCurrentVolumn=0;
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn));
                    }
                    else if((yy-y)>-100 && ((yy-y)<=0)) {
                        ex_valumebar.setProgress(nCurrentVolumn+vol);
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn +vol));
                    }
                    else if((yy-y)>-200 && ((yy-y)<=-100)) {
                        ex_valumebar.setProgress(nCurrentVolumn +vol*2);
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn + vol*2));
                    }
                    else if((yy-y) >-300 && ((yy-y)<=-200)) {
                        ex_valumebar.setProgress(nCurrentVolumn +vol*3);
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn + vol*3));
                    }
                    else if((yy-y)>-400 && ((yy-y)<=-300)) {
                        ex_valumebar.setProgress(nCurrentVolumn +vol*4);
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn + vol*4));
                    }
                    else if((yy-y)>-500 && ((yy-y)<=-400)) {
                        ex_valumebar.setProgress(nCurrentVolumn +vol*5);
                        ex_time.setText("volume " + String.valueOf(nCurrentVolumn +vol*5));
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    // On release the bar is set to the volume as it now stands, and the label is
                    // cleared and hidden.
                    ex_valumebar.setProgress(nCurrentVolumn);
                    ex_time.setText("");
                    ex_time.setVisibility(View.GONE);
                }
                return false;
            }
        });

        expandLayout.setClickable(true);

    }

    // shows the subtitle line for the current playback position
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // With no cues there is nothing to index, so the subtitle line is left as it is.
            if(!parsedSmi.isEmpty()){
                countSmi=getSyncIndex(fullVideoview.getCurrentPosition());
                // Html.fromHtml turns cue markup such as <br> into styled text.
                subtitle.setText( Html.fromHtml(parsedSmi.get(countSmi).gettext()) );
            }
        }

    };

    /**
     * Binary search for the index i with time(i) <= playTime < time(i+1). last starts at size - 2
     * because every probe also reads current + 1. For cues at 0, 2000 and 5000 ms and a playTime
     * of 3000, index 0 fails (3000 >= 2000), so first becomes 1, and index 1 matches.
     */
    public int getSyncIndex(long playTime){
        int first = 0;
        int last = parsedSmi.size() - 2;
        int current;
        while(first<=last){
            current=(first+last)/2;
            if(parsedSmi.get(current).gettime()<=playTime && playTime< parsedSmi.get(current+1).gettime()){
                return current;
            }
            else{
                if(playTime>=parsedSmi.get(current+1).gettime())
                    first=current+1;
                else
                    last=current-1;
            }
        }
        // A position before the first cue, or a list of one cue, yields index 0; one at or after
        // the last cue's time yields the last cue.
        return first;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Same return path as unexpandBtn, but no play_check extra is put.
            c_time = fullVideoview.getCurrentPosition();
            if (fullVideoview.isPlaying()) {
                fullVideoview.pause();
                fullVideoview.stopPlayback();
                fullVideoview.clearFocus();
            }
            Intent intent = new Intent();
            intent.putExtra("time",c_time);
            intent.putExtra("path",path);
            intent.putExtra("nowPosition",nowPosition);
            setResult(2222, intent);
            finish();
        }
        if(keyCode==KeyEvent.KEYCODE_HOME){
            fullVideoview.pause();
        }

        // Moves the stream volume one unit down. The bar shows the level from before the step, the
        // label shows the new value, and the label hides after 1000 ms.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)  {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ex_valumebar.setMax(nMax);
            ex_valumebar.setProgress(nCurrentVolumn);
            nCurrentVolumn--;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,nCurrentVolumn,0);
            ex_time.setVisibility(View.VISIBLE);
            ex_time.setText("volume " + String.valueOf(nCurrentVolumn));

            Handler mhandler = new Handler();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ex_time.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // Same as volume down, but moves one unit up.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ex_valumebar.setMax(nMax);
            ex_valumebar.setProgress(nCurrentVolumn);
            nCurrentVolumn ++;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,nCurrentVolumn,0);
            ex_time.setVisibility(View.VISIBLE);
            ex_time.setText("volume " + String.valueOf(nCurrentVolumn ));

            Handler mhandler = new Handler();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ex_time.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // The volume keys are handled above, so the system doesn't change the volume again or
        // show its panel. Every other key is reported as unhandled.
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    /**
     * Sizes the volume bar to the music stream's maximum and shows the mute icon when the volume
     * starts at 0.
     */
    public void setSeekBar(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ex_valumebar.setMax(nMax);
        ex_valumebar.setProgress(nCurrentVolumn);
        if(nCurrentVolumn ==0){
            soundBtn.setImageResource(R.mipmap.ic_volume_mutebtn);
        }
        ex_valumebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekbar) {
                ex_valumebar.setProgress(seekbar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            // Runs for programmatic setProgress calls too, such as those from the sound drag.
            // Every change is written to the music stream, and the control bar's countdown
            // restarts.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                offtime = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
                if(progress ==0){
                    soundBtn.setImageResource(R.mipmap.ic_volume_mutebtn);
                }else{
                    soundBtn.setImageResource(R.mipmap.ic_volume_btn);
                }
            }
        });
        // The first click shows the volume bar. Later clicks set it to 0, which the listener above
        // turns into muting the stream.
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ex_valumebar.getVisibility() == View.GONE) {
                    ex_valumebar.setVisibility(View.VISIBLE);
                    }else{
                    if(ex_valumebar.getProgress()!=0)
                    ex_valumebar.setProgress(0);
                   }
            }
        });
    }

    /**
     * Resolves a content URI to the "_data" column of the first row returned; moveToNext moves the
     * cursor from before the first row onto it.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri,null,null,null,null);
        cursor.moveToNext();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    /**
     * Switches playback to another MediaStore video. Subtitles are cleared and parsedSmi emptied
     * before the new .smi is parsed, so myHandler shows nothing stale in between. The new
     * retriever keeps screenshots in step with the new video.
     */
    public void playMusic(Uri uri) {
        subtitle.setText("");
        play_check = 1;
        fullVideoview.pause();
        fullVideoview.setVideoURI(uri);
        fullVideoview.requestFocus();
        fullVideoview.start();
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(getPathFromUri(uri));

        // The file path is needed because subtitle_find looks for a .smi file beside the video
        // file.
        String smipath = getPathFromUri(uri);
       parsedSmi.clear();
       subtitle_check = subtitle_find(smipath);
        // Next and prev stay disabled for 500 ms, so quick repeated presses don't switch several
        // videos at once.
        nextBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        // The previous video's subtitle loop stops; this video gets its own if it has subtitles.
        if(smiTh != null) smiTh.interrupt();
        if(subtitle_check==true){
            smiTh = new Thread( new Runnable(){
                @Override

                public void run() {
                    try{
                        while(true){
                            Thread.sleep(300);
                                myHandler.sendMessage(myHandler.obtainMessage());


                        }
                    }
                    catch(Throwable t){
                    }
                }

            } );
            smiTh.start();

        }
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextBtn.setEnabled(true);
                prevBtn.setEnabled(true);
            }
        }, 500);


        // Same completion rules as the listener set in onCreate, installed again after every
        // switch.
        fullVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mVideoAdapter.mvideoIDList.size() != 0 ) {
                    if (nowPosition >= mVideoAdapter.mvideoIDList.size()-1 ) {
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        }else if(repeat == ONE_repeat){
                            nowPosition = mVideoAdapter.mvideoIDList.size()-1;
                        }else if(repeat == ALL_repeat){
                            nowPosition=0;
                        }
                        fullVideoview.seekTo(0);
                    } else if(nowPosition>0 && nowPosition <mVideoAdapter.getCount()-1){
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        }else if(repeat == ONE_repeat){
                            // replays the current video
                        }else if(repeat == ALL_repeat){
                            nowPosition++;
                        }
                    }else {
                        if(repeat == NO_repeat){
                            fullVideoview.pause();
                            fullVideoview.seekTo(0);
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                            return;
                        } else if(repeat == ONE_repeat){
                            fullVideoview.seekTo(0);
                            nowPosition=0;
                        }else if(repeat == ALL_repeat){
                            nowPosition++;
                        }
                    }
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    playMusic(videoURI);
                    String alltitle = mVideoAdapter.vvTitleList.get(nowPosition);
                    String viewtitle;
                    if(alltitle.length() > titlesize){
                        viewtitle = alltitle.substring(0, titlesize) + "...";
                    }else{
                        viewtitle = alltitle;
                    }
                    ex_title.setText(viewtitle);
                }
            }
        });
    }

    //smi check
    public Boolean subtitle_find(String path) {
        // Swaps the extension for ".smi", so "/x/movie.mp4" is checked as "/x/movie.smi". A path
        // without "." makes substring throw StringIndexOutOfBoundsException.
        String smiPath = path.substring(0, path.lastIndexOf(".")) + ".smi";
        smiFile = new File(smiPath);
        if (smiFile.isFile() && smiFile.canRead()) {
            useSmi = true;
        } else {
            useSmi = false;
        }

        if (useSmi) {
            parsedSmi = new ArrayList<SmiData>();
            BufferedReader in = null;
            // -1 means no <SYNC line has been seen yet, so there is no open cue to store.
            long time = -1;
            String text = null;
            boolean smistart = false;
            // -- read errors are ignored --//
            try {
                if (!useWeb) {
                    in = new BufferedReader(new InputStreamReader(new FileInputStream(smiFile),"MS949"));
                } else {
                    in = new BufferedReader(new InputStreamReader(iSmiPath.openStream(),"MS949"));
                }

                String s;

                while ((s = in.readLine()) != null ) {

                    // Each <SYNC line closes the previous cue and opens a new one. The time is
                    // taken between the first "=" and the first ">", and the text after the tag
                    // that follows. For example, "<SYNC Start=1500><P Class=KRCC>Hello" gives 1500
                    // and "Hello".
                    if (s.contains("<SYNC")) {
                        smistart = true;
                        if (time != -1)
                            parsedSmi.add(new SmiData(time, text));
                        time = Integer.parseInt(s.substring(s.indexOf("=") + 1,
                                s.indexOf(">")));
                        text = s.substring(s.indexOf(">") + 1, s.length());
                        text = text.substring(text.indexOf(">") + 1,
                                text.length());
                    } else if (smistart) {
                        // Lines after a <SYNC belong to the open cue and are joined with no
                        // separator, so line breaks come only from markup.
                        text = text + s;
                    }

                }

                // The last cue has no <SYNC line after it to close it.
                if (time != -1)
                    parsedSmi.add(new SmiData(time, text));
                // A readable .smi file with no <SYNC line is reported as having no subtitles.
                if (!smistart) {
                    useSmi = false;
                }
                in.close();

            } catch (IOException e) {
            }
        } else {
            // No .smi file: an empty list, so myHandler shows no cue.
            parsedSmi = new ArrayList<SmiData>();
            parsedSmi.clear();
        }
        return useSmi;
    }



    private void showVideoForURL(String url) {
        // URL 처리 시작
        //다이어로그 시작
        pDialog = new ProgressDialog(this);

        pDialog.setTitle("Android Video Streaming Loading");
        pDialog.setMessage("Buffering...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            //미디어 컨트롤러만들어서 플레이어와 연결시킴
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(fullVideoview);
            // 영상과 연결
            Uri video = Uri.parse(url);
            fullVideoview.setMediaController(mediacontroller); //컨트롤러 연결
            fullVideoview.setVideoURI(video);//영상와  연결
             mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(url );


        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // 미디어컨트롤러 포커싱

        fullVideoview.requestFocus();
        fullVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                fullVideoview.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position so that the next onResume seeks back to it.
        pauseTime = fullVideoview.getCurrentPosition();
        fullVideoview.pause();
        pauseCheck = true;

    }
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, the intent's data URI chooses between streaming and file playback.
        // If the intent has no data URI, getData() returns null, the exception is caught, and the
        // playback started in onCreate keeps running.
        if(!pauseCheck){
            try {
                Intent i = getIntent();
                if(i !=null) {
                    if(i.getData().toString().contains("http://")){
                        showVideoForURL(i.getData().toString());
                    }else{
                        showVideoForFile(i.getData().toString());
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            pauseCheck = false;
            // Returning from the background resumes at the saved position and starts playback.
            fullVideoview.seekTo(pauseTime);
            fullVideoview.start();

        }
    }
    @Override
    protected void onDestroy() {
        // Both loops would otherwise keep posting to their handlers after the activity is gone.
        progressTh.interrupt();
        if(smiTh != null) smiTh.interrupt();
        super.onDestroy();
    }
    /**
     * Plays the intent's data string as a path; the retriever reads it as a URI through this
     * context.
     */
    private void showVideoForFile(String url) {
        fullVideoview.setVideoPath(url);
        fullVideoview.requestFocus();
        fullVideoview.start();
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, Uri.parse(url));
    }

    /**
     * Serves as the playlist. mvideoIDList, vvTitleList and vDruationList are parallel, so the
     * same index names the same video in each, and getCount is the number of videos kept.
     */
    public class VideoAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mvideoIDList;
        private ArrayList<String> vvTitleList;
        private ArrayList<String> mVideoList;
        private ArrayList<String> vDruationList;
        public ArrayList<Integer> dbinsert = null;

        VideoAdapter(Context c) {
            mContext = c;
            mvideoIDList = new ArrayList<String>();
            vvTitleList = new ArrayList<String>();
            mVideoList = new ArrayList<String>();
            dbinsert = new ArrayList<Integer>();
            vDruationList= new ArrayList<String>();
            getMusicInfo();
        }

        public boolean deleteSelected(int sIndex) {
            return true;
        }
        @Override
        public int getCount() {
            return mvideoIDList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * IDs are stored as strings from the cursor and parsed here for building content URIs.
         */
        public int getMusicID(int position) {
            return Integer.parseInt(mvideoIDList.get(position));
        }

        /**
         * Queries the external videos for ID, title and duration, sorted by title. The cursor is
         * kept in the activity's videoCursor and is only queried while that field is null.
         */
        private void getMusicInfo() {
            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};
            if (videoCursor == null) {
                videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.TITLE);
            }
            if (videoCursor != null && videoCursor.moveToFirst()) {
                int musicIDCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                int musicTitleCol = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int duraionCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);

                do {
                    String musicID = videoCursor.getString(musicIDCol);
                    String musicTitle = videoCursor.getString(musicTitleCol);
                    String videoduration = videoCursor.getString(duraionCol);
                    // When fav_check is 1, a video is kept only if db.select doesn't return "none"
                    // for its ID; for any other fav_check every video is kept.
                    if (!db.select(musicID).equals("none") || fav_check != 1) {
                        mvideoIDList.add(musicID);
                        vvTitleList.add(musicTitle);
                        vDruationList.add(videoduration);
                    }
                } while (videoCursor.moveToNext());

            }
        }

        @Override
        public View getView(int position,View convertView, ViewGroup parent) {
            return  null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to <external storage root>/<folder>/<name>.jpg
     * and creates the folder when it is missing. File errors are only logged.
     */
    public static void saveBitmaptoJpeg(Bitmap bitmap, String folder, String name) {
		String ex_storage = Environment.getExternalStorageDirectory().getAbsolutePath();

		String foler_name = "/"+folder+"/";
		String file_name = name+".jpg";

		String string_path = ex_storage+foler_name;
		try{
			File file_path;
			file_path = new File(string_path);
			if(!file_path.isDirectory()) {
				file_path.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(string_path+file_name);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

		}catch(FileNotFoundException exception){
			Log.e("FileNotFoundException", exception.getMessage());
		}catch(IOException exception){
			Log.e("IOException", exception.getMessage());
		}
	}

    /**
     * Subfolder under the public Pictures directory where saveFile places screenshots.
     */
    private static final String FOLDER_NAME = "RollPlayer";
    private String saveFile(boolean ToastMessage,Bitmap bitmap){
        // Twelve digits, two each for year, month, day, hour, minute and second, so two captures
        // in the same second get the same name.
        String timeStamp  = new SimpleDateFormat("yyMMddHHmmss").format(new Date());

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) , FOLDER_NAME);

        // Hands the bitmap, folder path and file name to Dib.SaveBitmapToFileCache.
        Dib.SaveBitmapToFileCache(this,bitmap,mediaStorageDir.getPath(),timeStamp+".jpg");

        if(ToastMessage)
            Toast.makeText(getApplicationContext(),getText(R.string.save), Toast.LENGTH_SHORT).show();
        return mediaStorageDir.getPath() + "/"+timeStamp + ".jpg";
    }

    /**
     * Counts offtime up once per second until it reaches offSetTime, then hides the bar. Other
     * code resets offtime to 0, so the bar hides about 5 s after the last reset. An interrupt ends
     * the thread without hiding.
     */
    class layoutThread extends Thread {
        public layoutThread(){

        }
        @Override
        public void run() {
            try{
                offtime=0;
                while(offtime<offSetTime){
                    sleep(1000);
                    offtime++;
                }
                layoutOffHandler.sendEmptyMessage(0);


            }catch(InterruptedException e){}
        }
    }

    /**
     * i is 1 for forward and 0 for backward. isPlay keeps the loop running until stopThread clears
     * it.
     */
    class NextThread extends Thread {
        private boolean isPlay = false;
        private int i=0;
        public NextThread(boolean isPlay,int i){
            this.isPlay=isPlay;
            this.i=i;
            // The video is paused for as long as the hold-seek runs; stopThread starts it again.
            fullVideoview.pause();
        }
        /**
         * Called on release and on a drift over 150 px. Clearing c also stops any steps still
         * queued on the handler from seeking.
         */
        public void stopThread(){
            isPlay = false;
            c=0;
            fullVideoview.start();
        }
        public void run() {
            super.run();
            // Every 10 ms a step is posted, and each step moves 100 ms, so a hold seeks about 10 s
            // of video per second held, depending on when the posts run.
            while(isPlay && i==1){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(c==1){
                            offtime=0;
                            current_time = current_time+100;
                            fullVideoview.seekTo(current_time);
                        }

                    }
                });
            }
            // Same loop as above, stepping backward by 100 ms.
            while(isPlay && i==0){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(c==1){
                            current_time = current_time-100;
                            fullVideoview.seekTo(current_time);
                       }
                    }
                });
            }
        }
    }

}
