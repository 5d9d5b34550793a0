/*
 * Runs a media-store video browser and player: a grid of device videos with a small inline player,
 * transport buttons, repeat modes, a volume bar and a favourites filter backed by a local
 * database. Grid taps and button clicks resolve a grid position into a content URI and pass it to
 * playMusic, which starts the VideoView and installs the completion listener that advances
 * according to vrepeat. The static nowPosition is the state they all share. A background thread
 * posts ticks that refresh the seek bar and time labels. Expanding hands the current state to a
 * full-screen activity, and onActivityResult restores that state through videoTask.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.manager.data.VideoDbOpenHelper;

/**
 * Activity that owns the player, the grid adapter and all playback state; it listens for clicks on
 * the expand, play, prev, next and repeat buttons itself.
 */
public class VideoplayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid index of the current video; -1 means nothing has been chosen yet, which makes the play
     * button start from index 0.
     */
    static int nowPosition = -1;    //현재 재생중인 비디오
    private GridView vGridView;
    private TextView videoTitle;
    private TextView playtimeV;
    private TextView fulltimeV;
    private Button favoriteBtn;
    private Button allvBtn;
    private ImageButton playBtn;
    private ImageButton prevBtn;
    private ImageButton nextBtn;
    private ImageButton expandBtn;
    private ImageButton repeatBtn;

    private LinearLayout expandBtnlayout; //전체화면버튼
    private SeekBar progressVideo;
    private VideoAdapter mVideoAdapter;
    private VideoView videoView;
    private SeekBar seekVolumn;
    private Button soundimage;

    //소프트키 조절을 위한 변수
    private int finish = 0;
    private static int flash = 1;

    //비디오 목록 가져오기 위해서 선언
    private Cursor videoCursor;

    // 비디오 시크바 변경 시 필요한 변수
    private int mMediaChange = 0;
    /**
     * Ticker thread that drives progresshandler; it is replaced on each grid tap, and the previous
     * one is interrupted first.
     */
    private Thread progressTh;
    /**
     * Runs on the UI thread and copies the player position and duration into the seek bar and the
     * two time labels.
     */
    private Handler progresshandler;

    //비디오 즐겨찾기
    public int favNu = 0;    //1: 즐겨찾기 목록 보기
    private AdView adView;
    /**
     * Checked before auto-advance in the completion listener; advancing happens only while it is
     * 0.
     */
    private int change_surview = 0;

    /**
     * 1 when playback should run and 0 after the user paused; the seek bar release and the return
     * from full screen read it to decide whether to resume.
     */
    int playcheck = 1; //비디오 플레이 유무/ 동영상 시작시 일시정지 되었을 때 사용.

    //제목 조절
    private int titlesize = 50;

    //전체화면 요청 코드
    private static final int FULL = 2222;
    public final int offSetTime = 5;
    public int offtime = 0;
    //전체 화면에서 돌아올 때의 재생 위치
    static int current_time;
    //반복 옵션을 위한 변수 및 상태
    static int NO_repeat = 0, ONE_repeat = 1, ALL_repeat = 2;
    /**
     * Starts in repeat-all mode; cycled by the repeat button and read when a video completes.
     */
    int vrepeat = ALL_repeat;

    //Data Base변수
    public VideoDbOpenHelper db;
    public int favnum = 0;
    /**
     * When it is 1, playMusic moves nowPosition back by one and clears it back to 0.
     */
    int tempposition = 0;

    /**
     * Builds the views, ad and listeners, resets nowPosition, and opens the favourites database
     * before the adapter is created, because the adapter's constructor queries db while it loads
     * the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadViews();
        init();
        setFullAd();
        nowPosition = -1;
        // Half a second after creation, pauses anything the VideoView may already be playing, so
        // the screen opens idle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }
        }, 500);

        // The database must exist before the VideoAdapter below is built, since getMusicInfo and
        // getView call db.select.
        db = new VideoDbOpenHelper(getApplicationContext(), "videofav.db", null, 1);
        // Switches the grid to favourites: it counts listed IDs that db.select does not report as
        // "none", and if there is at least one it reloads the list with favNu set to 1, so
        // getMusicInfo keeps only favourites.
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.pause();
                int count = 0;
                for (int i = 0; i < mVideoAdapter.mvideoIDList.size(); i++) {
                    String str = mVideoAdapter.mvideoIDList.get(i);
                    String db_result = db.select(str);
                    if (!db_result.equals("none")) {
                        count++;
                    }

                }
                // With no favourites the list is left unchanged and only a toast is shown.
                if (count == 0) {
                    Toast.makeText(getApplicationContext(), "No video", Toast.LENGTH_SHORT).show();
                } else {
                    favNu = 1;
                    mVideoAdapter.mvideoIDList.clear();
                    mVideoAdapter.mVideoList.clear();
                    mVideoAdapter.vDruationList.clear();
                    mVideoAdapter.vvTitleList.clear();

                    // The lists are cleared first because getMusicInfo appends; without the clear,
                    // every entry would appear twice.
                    mVideoAdapter.getMusicInfo();
                    mVideoAdapter.notifyDataSetChanged();
                    videoView.seekTo(0);
                    videoView.pause();

                    favoriteBtn.setVisibility(View.GONE);
                    allvBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returns to the full list: favNu 0 makes getMusicInfo keep every row, and the button pair
        // swaps visibility back.
        allvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favNu = 0;
                videoView.pause();
                mVideoAdapter.mvideoIDList.clear();
                mVideoAdapter.mVideoList.clear();
                mVideoAdapter.vDruationList.clear();
                mVideoAdapter.vvTitleList.clear();

                mVideoAdapter.getMusicInfo();
                mVideoAdapter.notifyDataSetChanged();
                videoView.seekTo(0);
                videoView.pause();
                favoriteBtn.setVisibility(View.VISIBLE);
                allvBtn.setVisibility(View.GONE);
            }
        });

        //리스트 뷰에 붙이기
        if (mVideoAdapter == null) {
            mVideoAdapter = new VideoAdapter(this);
        }
        // The adapter is created only once; its constructor loads the video list straight away.
        vGridView.setAdapter(mVideoAdapter);

        // A tap plays the tapped video, shows its shortened title, restarts the progress ticker
        // and records the position for prev, next and completion.
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                // The media-store row ID is appended to the external video URI, so position 3 with
                // ID 42 plays the content URI ending in /42.
                Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(position));
                //리스트의 비디오를 가져와 URI에 저장합니다.
                playMusic(videoURI);
                //비디오를 유알아이 형태로 재생한다.

                videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(position)));
                // Posts a tick to progresshandler every 100 ms until interrupted, by the next tap,
                // exitPlayer or onDestroy. The seek bar and time labels are driven only by a
                // thread started here from a grid tap.
                if (progressTh != null)
                    progressTh.interrupt();
                progressTh = new Thread() {
                    public void run() {
                        try {
                            while (true) {
                                progresshandler.sendEmptyMessage(0);
                                sleep(100);
                            }
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                };
                progressTh.start();
                // nowPosition is set after playMusic, so the completion listener installed by
                // playMusic reads the new value only when the video ends.
                nowPosition = position; //현재 비디오 저장
                playBtn.setImageResource(R.mipmap.ic_pausebtn);
            }
        });

        // While the thumb is dragged, playback is paused and each progress change seeks live; on
        // release, playback resumes only if the user had not paused.
        progressVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress values are milliseconds, because the ticker sets the bar's max to the
                // video duration.
                offtime = 0;
                mMediaChange = 0;
                videoView.seekTo(seekBar.getProgress());
                if (playcheck == 1) {
                    videoView.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mMediaChange = 1;
                videoView.pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // mMediaChange is 1 only during a drag, so the ticker's own setProgress calls do
                // not trigger seeks.
                if (mMediaChange == 1) {
                    videoView.seekTo(seekBar.getProgress());
                }
            }
        });

        // Formats both the position and the duration as hours, minutes and seconds, each padded to
        // two digits.
        progresshandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (videoView != null) {
                    progressVideo.setProgress(videoView.getCurrentPosition());
                    progressVideo.setMax(videoView.getDuration());
                    // Example: 3,725,000 ms becomes 3725 s, 62 minutes, 1 hour, then 2 minutes and
                    // 5 seconds, shown as "01 : 02 : 05".
                    int playtime = videoView.getCurrentPosition();
                    playtime = playtime / 1000;
                    int min = playtime / 60;
                    int hour = min / 60;
                    min = min - (hour * 60);
                    int sec = playtime % 60;
                    String strplaytime = String.format("%02d", hour) + " : " + String.format("%02d", min) + " : " + String.format("%02d", sec);
                    playtimeV.setText(strplaytime);

                    int fulltime = videoView.getDuration();
                    fulltime = fulltime / 1000;
                    int fullmin = fulltime / 60;
                    int fullhour = fullmin / 60;
                    fullmin = fullmin - (fullhour * 60);
                    int fullces = fulltime % 60;

                    String strfulltime = String.format("%02d", fullhour) + " : " + String.format("%02d", fullmin) + " : " + String.format("%02d", fullces);
                    fulltimeV.setText(strfulltime);
                }
            }
        };
        setSeekBar1();
    }

    /**
     * Cuts titles longer than titlesize (50) characters to their first 50 and adds "...", so a
     * 60-character title shows as 50 characters plus the dots.
     */
    private String setTilte(String title) {
        if (title.length() > titlesize) {
            title = title.substring(0, titlesize) + "...";
        }
        return title;
    }

    /**
     * Shared handler for the five player buttons; each branch that changes the video goes through
     * playMusic and updates the title and the play/pause icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prevbtn:
                current_time = 0;
                offtime = 0;
                // Stops at the first item with a toast instead of wrapping around.
                if (nowPosition > 0) {
                    nowPosition--;
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    playMusic(videoURI);

                    videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));

                    playBtn.setImageResource(R.mipmap.ic_pausebtn);
                } else {
                    Toast.makeText(this, "This video is first", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nextbtn:
                current_time = 0;
                offtime = 0;
                // Moves forward; past the last item, the else branch wraps to index 0.
                if (nowPosition < mVideoAdapter.getCount() - 1) {
                    nowPosition++;
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));

                    playcheck = 1;
                    playMusic(videoURI);

                    videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));

                    playBtn.setImageResource(R.mipmap.ic_pausebtn);
                } else {
                    // Wrap-around: with 5 videos, next on index 4 plays index 0.
                    nowPosition = 0;
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    playMusic(videoURI);

                    videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));

                    playBtn.setImageResource(R.mipmap.ic_pausebtn);
                }
                break;

            case R.id.playbtn:
                // The first press with nothing selected starts at index 0; later presses toggle
                // pause and play and record the choice in playcheck.
                if (nowPosition == -1 && mVideoAdapter.mvideoIDList.size() != 0) {
                    nowPosition = 0;
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    playMusic(videoURI);

                    videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));
                    playBtn.setImageResource(R.mipmap.ic_pausebtn);
                } else {
                    if (mVideoAdapter.mvideoIDList.size() != 0) {
                        offtime = 0;
                        // Toggling does nothing while the list is empty.
                        if (videoView.isPlaying()) {
                            playcheck = 0;
                            videoView.pause();
                            playBtn.setImageResource(R.mipmap.ic_playbtn);
                        } else {
                            playcheck = 1;
                            videoView.start();
                            playBtn.setImageResource(R.mipmap.ic_pausebtn);
                        }
                    }
                }
                break;

            // Full screen opens only while a video is playing; the player is paused and its file
            // path, position, index, repeat mode, title and favourites mode are sent along.
            case R.id.expandbtn:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                    String path = getPathFromUri(videoURI);
                    Intent i = new Intent(this, fullVideoActivity.class);
                    i.putExtra("FilePath", path);
                    i.putExtra("time", videoView.getCurrentPosition());
                    i.putExtra("nowPosition", nowPosition);
                    i.putExtra("repeat", vrepeat);
                    i.putExtra("title", videoTitle.getText().toString());
                    i.putExtra("fav_check", favNu);
                    //전체화면에서 다시 돌아 올 경우를 생각 해서 비디오 리스트의 상태를 보내준다.
                    startActivityForResult(i, FULL);
                }
                break;
            case R.id.repeatbtn:
                // Cycles 2 to 1 to 0 and back to 2, that is all, then one, then none, with the
                // icon matching the new mode.
                switch (vrepeat) {
                    case 0:
                        vrepeat = ALL_repeat;
                        repeatBtn.setImageResource(R.mipmap.ic_repeatbtn);
                        break;
                    case 1:
                        --vrepeat;
                        repeatBtn.setImageResource(R.mipmap.ic_repeat_none_btn);
                        break;

                    case 2:
                        --vrepeat;
                        repeatBtn.setImageResource(R.mipmap.ic_repeat_one_btn);
                        break;
                }
                break;
        }
    }

    /**
     * Loads the banner ad and registers this activity as the click listener for the transport
     * buttons; it must run after loadViews has filled the fields.
     */
    private void init() {
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        expandBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
    }

    /**
     * Looks up every widget from the videoplayer layout; the other setup methods use these fields,
     * so this runs first.
     */
    private void loadViews() {
        adView = (AdView) findViewById(R.id.adView);
        expandBtnlayout = (LinearLayout) findViewById(R.id.ex_botlayout);
        playtimeV = (TextView) findViewById(R.id.playtime);
        fulltimeV = (TextView) findViewById(R.id.fulltime);
        favoriteBtn = (Button) findViewById(R.id.favv);
        repeatBtn = (ImageButton) findViewById(R.id.repeatbtn);

        allvBtn = (Button) findViewById(R.id.allv);
        playBtn = (ImageButton) findViewById(R.id.playbtn);
        prevBtn = (ImageButton) findViewById(R.id.prevbtn);

        soundimage = (Button) findViewById(R.id.soundview);
        nextBtn = (ImageButton) findViewById(R.id.nextbtn);
        expandBtn = (ImageButton) findViewById(R.id.expandbtn);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        vGridView = (GridView) findViewById(R.id.listview);
        videoView = (VideoView) findViewById(R.id.smallvideo_view);
        progressVideo = (SeekBar) findViewById(R.id.running_time);
    }


    /**
     * Asks the media scanner to scan external storage, then enables the transport buttons only
     * when the adapter has at least one video, and otherwise shows the no-video message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        sendBroadcast(intent);
        if (mVideoAdapter.getCount() == 0) {
            nextBtn.setEnabled(false);
            playBtn.setEnabled(false);
            prevBtn.setEnabled(false);
            expandBtn.setEnabled(false);
            goToast(getString(R.string.no_video));
        } else {
            nextBtn.setEnabled(true);
            playBtn.setEnabled(true);
            prevBtn.setEnabled(true);
            expandBtn.setEnabled(true);
        }
    }

    /**
     * Interrupts the ticker so it stops posting to progresshandler once the activity is gone.
     */
    @Override
    public void onDestroy() {
        overridePendingTransition(0, 0);
        if (progressTh != null)
            progressTh.interrupt();
        super.onDestroy();
    }

    /**
     * Stops the ticker, stops and releases the player, closes the video cursor and finishes the
     * activity.
     */
    public void exitPlayer() {
        if (progressTh != null && progressTh.isAlive())
            progressTh.interrupt();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.seekTo(0);
                videoView.stopPlayback();
            }
            // Setting videoView to null makes progresshandler skip its updates if a tick is still
            // queued.
            videoView = null;
        }

        if (videoCursor != null) {
            videoCursor.close();
        }

        videoCursor = null;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    /**
     * Loads and starts the given URI, briefly blocks new selections, and installs the completion
     * listener that picks the next index from vrepeat and nowPosition.
     */
    public void playMusic(Uri uri) {
        playcheck = 1;
        // Resets playcheck to 1, so any new video counts as playing for the seek bar and
        // full-screen logic.
        videoView.pause();
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
        // tempposition is otherwise only cleared in the shown code.
        if (tempposition == 1) {
            nowPosition = nowPosition - 1;
            tempposition = 0;
        }
        // Prev and next come back after 200 ms and the grid after 400 ms, through the posted
        // runnables below.
        nextBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        vGridView.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vGridView.setEnabled(true);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextBtn.setEnabled(true);
                prevBtn.setEnabled(true);
            }
        }, 200);
        // A new listener replaces the previous one on every call, so the rules below always act on
        // the current nowPosition.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                              @Override
                                              public void onCompletion(MediaPlayer mediaPlayer) {
                                                  // Nothing advances when the grid is empty or
                                                  // change_surview is not 0.
                                                  if (change_surview == 0 && vGridView.getCount() != 0) {
                                                      // At the last item, none stops and rewinds, one
                                                      // replays the last item, and all wraps to index 0.
                                                      if (nowPosition >= vGridView.getCount() - 1) {
                                                          if (vrepeat == NO_repeat) {
                                                              videoView.pause();
                                                              videoView.seekTo(0);
                                                              playBtn.setImageResource(R.mipmap.ic_playbtn);
                                                              return;
                                                          } else if (vrepeat == ONE_repeat) {
                                                              nowPosition = vGridView.getCount() - 1;
                                                              //같은 것 반복
                                                          } else if (vrepeat == ALL_repeat) {
                                                              nowPosition = 0;
                                                              //처음으로 돌아감.
                                                          }
                                                          videoView.seekTo(0);
                                                      } else if (nowPosition > 0 && nowPosition < mVideoAdapter.getCount() - 1) {
                                                          // For a middle item, none stops, one replays the
                                                          // same index, and all moves to the next index.
                                                          if (vrepeat == NO_repeat) {
                                                              videoView.pause();
                                                              videoView.seekTo(0);
                                                              playBtn.setImageResource(R.mipmap.ic_playbtn);
                                                              return;
                                                          } else if (vrepeat == ONE_repeat) {
                                                              //같은 것 반복
                                                          } else if (vrepeat == ALL_repeat) {
                                                              nowPosition++;
                                                          }
                                                      } else {
                                                          // Remaining cases, such as index 0: none stops, one
                                                          // replays index 0, and all moves on, so with 3
                                                          // videos index 0 ends and index 1 plays.
                                                          if (vrepeat == NO_repeat) {
                                                              videoView.pause();
                                                              videoView.seekTo(0);
                                                              playBtn.setImageResource(R.mipmap.ic_playbtn);
                                                              return;
                                                          } else if (vrepeat == ONE_repeat) {
                                                              // Sets nowPosition to 0, so one-repeat replays the
                                                              // item at index 0.
                                                              videoView.seekTo(0);
                                                              nowPosition = 0;
                                                              //같은 것 반복
                                                          } else if (vrepeat == ALL_repeat) {
                                                              nowPosition++;
                                                          }
                                                      }
                                                      // Calls playMusic again, which installs a fresh
                                                      // listener and keeps the chain going until
                                                      // none-repeat stops it.
                                                      Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
                                                      //리스트의 비디오를 가져와 URI에 저장합니다.
                                                      playMusic(videoURI);
                                                      videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));
                                                  }
                                              }
                                          }

        );
    }


    /**
     * Plays a file path directly; its completion listener is empty, so playback started here never
     * auto-advances.
     */
    public void playMusic(String path) {
        videoView.pause();
        videoView.setVideoPath(path);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });


    }

    /**
     * Sets the volume bar to the music stream's range and current level and wires it to the
     * stream, with the sound button acting as mute.
     */
    public void setSeekBar1() {
        seekVolumn = (SeekBar) findViewById(R.id.volumnbar);

        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        seekVolumn.setMax(nMax);
        seekVolumn.setProgress(nCurrentVolumn);

        // Starts with the mute icon when the volume is already 0.
        if (nCurrentVolumn == 0) {
            soundimage.setBackgroundResource(R.drawable.btn_sound_mute);
        }

        seekVolumn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Every change, whether from the user or from code, is written to the music stream and
            // swaps the icon at 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                offtime = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress == 0) {
                    soundimage.setBackgroundResource(R.drawable.btn_sound_mute);
                } else {
                    soundimage.setBackgroundResource(R.drawable.btn_sound);
                }
            }
        });

        // Mute only moves the bar to 0; the bar's listener then sets the stream volume and the
        // icon.
        soundimage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (seekVolumn.getProgress() != 0) {
                    seekVolumn.setProgress(0);
                }
            }
        });


    }

    /**
     * Handles the return from full screen: the string "null" as path means exit the player;
     * otherwise the position, time and play state are restored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FULL) {
            String path = data.getStringExtra("path");
            // The literal text "null" is compared here, not a null reference.
            if ("null".equals(path)) {
                exitPlayer();
                //FullVideoPlayer class에서 넘어온 값에 따라 적용한다.
                return;
            }
            // These values are set before videoTask is built, because its tempcheck field copies
            // playcheck at construction.
            nowPosition = data.getIntExtra("nowPosition", 0 /* default value */);
            current_time = data.getIntExtra("time", 0);
            playcheck = data.getIntExtra("play_check", 1);

            // The video is reloaded only when the result carries a path.
            if (path != null) {
                new videoTask().execute(videoView);
            }
        }
    }

    /**
     * Rebuilds the URI for nowPosition in the background, then on the UI thread reloads the video,
     * seeks to current_time and restores play or pause.
     */
    class videoTask extends AsyncTask<VideoView, Integer, Long> {
        Uri videoURI;
        /**
         * playcheck is copied when the task is created, so the restored play state follows the
         * full-screen result even if the field changes later.
         */
        final int tempcheck = playcheck;
        ProgressDialog dialog1 = new ProgressDialog(getApplicationContext());
        //비디오를 처음 화면으로 넘겨주는 클래스

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        /**
         * Waits 500 ms before reloading; playMusic starts playback, then the seek and pause put it
         * at the saved time before tempcheck decides whether to resume.
         */
        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMusic(videoURI);
                    videoTitle.setText(setTilte(mVideoAdapter.vvTitleList.get(nowPosition)));
                    // current_time holds the milliseconds reported by the full-screen activity.
                    videoView.seekTo(current_time);
                    videoView.pause();
                    //current_time 화면이 바뀌기 전의 current_time 가져오는 값.
                    if (tempcheck == 0) {
                        videoView.pause();
                        playBtn.setImageResource(R.mipmap.ic_playbtn);
                    } else {
                        videoView.start();
                        playBtn.setImageResource(R.mipmap.ic_pausebtn);
                    }
                }
            }, 500);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //유산적으로 이름에 맞게 실행 전에 설정한다.
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            //유산적으로 이름에 맞게 진행중인 상태를 알려준다.
        }

        /**
         * Only computes the URI; onPostExecute uses the videoURI field set here.
         */
        @Override
        protected Long doInBackground(VideoView... videoViews) {
            videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mVideoAdapter.getMusicID(nowPosition));
            //리스트의 비디오를 가져와 URI에 저장합니다.

            return null;
        }

    }


    /**
     * Each key first syncs the volume bar with the stream, then handles back, volume and home;
     * returning true consumes every key, including ones not listed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekVolumn.setMax(nMax);
        seekVolumn.setProgress(nCurrentVolumn);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back counts presses in finish: the first shows mainInter if it is loaded, the
                // second shows a warning toast, and the third pauses and ends the process.
                if (finish == 2) {
                    flash = 1;
                    videoView.pause();
                    finish = 0;
                    System.exit(0);
                } else if (finish == 0) {
                    if (mainInter.isLoaded()) {
                        mainInter.show();
                    }
                    finish++;
                } else if (finish == 1) {
                    Toast.makeText(getApplicationContext(), "one more back key : finish", Toast.LENGTH_SHORT).show();
                    finish++;
                }
            }
            break;

            case KeyEvent.KEYCODE_VOLUME_UP: {  // 사운드 볼륨
                // Volume keys move in steps of 2 from the current level, so 6 becomes 8 or 4, and
                // the new value is shown in a toast.
                nCurrentVolumn += 2;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nCurrentVolumn, 0);
                Toast.makeText(getApplicationContext(), "volume : " + String.valueOf(nCurrentVolumn), Toast.LENGTH_SHORT).show();
            }
            break;

            case KeyEvent.KEYCODE_VOLUME_DOWN: {  // 사운드 볼륨
                nCurrentVolumn -= 2;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nCurrentVolumn, 0);
                Toast.makeText(getApplicationContext(), "volume : " + String.valueOf(nCurrentVolumn), Toast.LENGTH_SHORT).show();
            }
            break;
            case KeyEvent.KEYCODE_HOME: {
                flash = 1;
                videoView.pause();
            }
            break;
        }

        return true;
    }

    /**
     * Reads the file path from the DATA column of the first row the URI returns; the expand button
     * uses it to pass a file path to full screen.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        cursor.moveToNext();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        cursor.close();

        return path;
    }

    /**
     * Looks up the thumbnail path for a video ID; when there is no row, getString throws and the
     * catch leaves the result null.
     */
    public String getVideoThumbnail(Context context, int videoId) {
        String result = null;
        Cursor cursor = null;

        try {
            String[] taProjection = {MediaStore.Video.Thumbnails.DATA};
            ContentResolver cr = context.getContentResolver();
            String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
            cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, taProjection, selection,
                    new String[]{String.valueOf(videoId)}, null); // 해당 ID에대한 비디오 데이터 로우
            // Only the first matching thumbnail row is used.
            cursor.moveToFirst(); //커서 이동
            String path = cursor.getString(0); //경로 저장

            result = path;  //결과 return
        } catch (Exception e) {
            // 썸네일이 없으면 null 반환
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Grid adapter that keeps parallel lists of ID, title and duration, all indexed by grid
     * position, filled from the media store and filtered by favNu.
     */
    public class VideoAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Media-store IDs kept as strings; getMusicID parses them back for URI building.
         */
        private ArrayList<String> mvideoIDList;
        private ArrayList<String> mVideoList;
        private ArrayList<String> vvTitleList;
        private ArrayList<String> vDruationList;
        public ArrayList<Integer> dbinsert = null;


        /**
         * The lists are created before getMusicInfo, which appends to them.
         */
        VideoAdapter(Context c) {
            mContext = c;
            mvideoIDList = new ArrayList<String>();
            vvTitleList = new ArrayList<String>();
            mVideoList = new ArrayList<String>();
            dbinsert = new ArrayList<Integer>();
            vDruationList = new ArrayList<String>();
            getMusicInfo();
        }

        public boolean deleteSelected(int sIndex) {
            return true;
        }

        /**
         * The count follows the ID list, which the activity also uses to decide whether the list
         * is empty.
         */
        public int getCount() {
            return mvideoIDList.size();
        }

        /**
         * Returns the position itself; callers look up data through the parallel lists instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Parses the stored string ID; a non-numeric ID would throw NumberFormatException here.
         */
        public int getMusicID(int position) {
            return Integer.parseInt(mvideoIDList.get(position));
        }

        /**
         * Fills a recycled or newly inflated cell with the thumbnail, the favourite heart, the
         * shortened title and the formatted duration.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View listViewItem;
            listViewItem = convertView;
            // Inflates only when no view can be recycled; every field is reset below, so a reused
            // cell shows no old data.
            if (listViewItem == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listViewItem = vi.inflate(R.layout.griditem, null);
            }

            final ImageView favv = (ImageView) listViewItem.findViewById(R.id.video_fav);
            final ImageView thumnailImage = (ImageView) listViewItem.findViewById(R.id.mainimageview);
            final TextView text1 = (TextView) listViewItem.findViewById(R.id.videoTitle);
            final TextView text2 = (TextView) listViewItem.findViewById(R.id.durationtime);

            // May be null when the media store has no thumbnail, and that value is passed on to
            // Glide as is.
            String Path = getVideoThumbnail(VideoplayerActivity.this, Integer.parseInt(mvideoIDList.get(position)));

            // The heart is hidden in favourites mode, so favourites cannot be removed from that
            // list.
            if (VideoplayerActivity.this.favNu == 1) {
                favv.setVisibility(View.GONE);
            } else if (VideoplayerActivity.this.favNu == 0) {
                favv.setVisibility(View.VISIBLE);
            }

            String str = mvideoIDList.get(position);
            // db.select returns the ID for a favourite and "none" otherwise, which selects the
            // filled or the empty heart.
            String db_result = db.select(str);
            if (db_result.equals(str)) {
                favv.setBackgroundResource(R.drawable.heart_click);
            } else if (db_result.equals("none")) {
                favv.setBackgroundResource(R.drawable.heart);
            }

            Glide.with(VideoplayerActivity.this).load(Path).into(thumnailImage);

            // Toggling checks the database again at tap time, then inserts or deletes the
            // favourite row and swaps the icon to match.
            favv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = mvideoIDList.get(position);
                    String db_result = db.select(str);
                    // Title and duration come from the cell's labels, so the stored title is the
                    // shortened display text.
                    if (db_result.equals("none")) {
                        favv.setBackgroundResource(R.drawable.heart_click);
                        // 작은따옴표는 SQL 문자열 안에서 이스케이프한다
                        String sql = "insert into Favvideo (videoid, title , DURATION) values ('" + str + "','" + text1.getText().toString().replace("'", "''") + "','" +
                                text2.getText().toString().replace("'", "''") + "');";
                        db.insert(sql);
                    } else {
                        favv.setBackgroundResource(R.drawable.heart);
                        String str2 = mvideoIDList.get(position);
                        String sql = "delete from Favvideo where videoid='" + str2 + "';";
                        db.delete(sql);
                    }
                }
            });

            // The grid truncates at 15 characters, shorter than the 50 used for the player title.
            String alltitle = vvTitleList.get(position);
            if (alltitle.length() > 15) {
                alltitle = alltitle.substring(0, 15) + "...";
            }

            text1.setText(alltitle);
            // The same hour, minute and second split as the player labels, applied to the
            // media-store duration in milliseconds.
            int playtime = Integer.parseInt(vDruationList.get(position));
            playtime = playtime / 1000;
            int min = playtime / 60;
            int hour = min / 60;
            min = min - (hour * 60);
            int sec = playtime % 60;
            String strplaytime = String.format("%02d", hour) + " : " + String.format("%02d", min) + " : " + String.format("%02d", sec);
            text2.setText(strplaytime);
            return listViewItem;
        }

        /**
         * Appends one entry per media-store video, sorted by title; in favourites mode it skips
         * rows whose ID db.select reports as "none".
         */
        private void getMusicInfo() {
            String[] proj =
                    {MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DURATION};
            // The cursor is queried once and reused, so each reload walks the same rows from
            // moveToFirst.
            if (videoCursor == null) {
                videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        proj, null, null, MediaStore.Video.Media.TITLE);
            }
            if (videoCursor != null) {
                if (videoCursor.moveToFirst()) {
                    int musicIDCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int musicTitleCol = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                    int duraionCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    String contentType = MediaStore.Video.Media.CONTENT_TYPE;
                    Log.e("content type", contentType);
                    do {
                        String musicID = videoCursor.getString(musicIDCol);
                        String musicTitle = videoCursor.getString(musicTitleCol);
                        String videoduration = videoCursor.getString(duraionCol);
                        // 즐겨찾기 모드에서는 즐겨찾기된 비디오만 추가
                        if (db.select(musicID).equals("none") && VideoplayerActivity.this.favNu == 1) {

                        } else {
                            // The three lists stay the same length because each kept row adds to
                            // all of them together.
                            mvideoIDList.add(musicID);
                            vvTitleList.add(musicTitle);
                            vDruationList.add(videoduration);
                        }
                    } while (videoCursor.moveToNext());
                }
            }
        }
    }
}
