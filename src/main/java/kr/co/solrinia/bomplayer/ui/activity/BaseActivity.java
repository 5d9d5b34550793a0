package kr.co.solrinia.bomplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kr.co.solrinia.bomplayer.application.RollCakePlayerApplication;

/**
 * Base for the app's activities. It holds the application object and a Handler, and provides
 * share, toast and interstitial helpers.
 */
public class BaseActivity extends AppCompatActivity {
    protected static final String PUSHTAG = "pushflag";
    public RollCakePlayerApplication application;
    public Handler handler;
    protected InterstitialAd mainInter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = (RollCakePlayerApplication) getApplication();
        // Created in onCreate, so it posts to the main thread. It is null before onCreate runs.
        this.handler = new Handler();
    }

    protected void goShare(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.addCategory("android.intent.category.DEFAULT");
        sendIntent.putExtra("android.intent.extra.TEXT", url);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Finishes this activity after starting the next, so Back does not return here.
     */
    protected void goActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    protected void goToast(CharSequence text) {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, text, 1).show();
    }

    /**
     * Must run before mainInter is used. It requests the first ad immediately.
     */
    protected void setFullAd() {
        this.mainInter = new InterstitialAd(this);
        this.mainInter.setAdUnitId(getResources().getString(RollCakePlayerApplication.FULLSIZE_AD));
        this.mainInter.loadAd(new AdRequest.Builder().build());
        // Preload the next interstitial once the current one is dismissed
        this.mainInter.setAdListener(new AdListener() {
            public void onAdClosed() {
                BaseActivity.this.mainInter.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * 5894 = 0x1706: LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN | HIDE_NAVIGATION
     * | FULLSCREEN | IMMERSIVE_STICKY.
     */
    protected void setImmersiveMode() {
        // Sticky immersive full screen: hides navigation and status bars
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * The bars can reappear while the window lacks focus, so the flags are reapplied each time
     * focus returns.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }
}
