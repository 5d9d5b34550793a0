/*
 * Common base for the app's activities. onCreate caches the application object and creates a
 * Handler on the calling thread, so subclasses must call super.onCreate before they use either
 * one. SplashActivity's delayed navigation relies on that handler. The remaining helpers share
 * text, switch screens, show toasts, load an interstitial ad that reloads itself, and keep the
 * window in immersive full screen each time it regains focus.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kr.co.solrinia.bomplayer.application.RollCakePlayerApplication;

public class BaseActivity extends AppCompatActivity {
    protected static final String PUSHTAG = "pushflag";
    public RollCakePlayerApplication application;
    public Handler handler;
    protected InterstitialAd mainInter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = (RollCakePlayerApplication) getApplication();
        this.handler = new Handler();
    }

    /**
     * Wraps the text in an ACTION_SEND chooser, so the user picks the target app.
     */
    protected void goShare(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Finishing removes this screen from the back stack, so Back does not return here.
     */
    protected void goActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    protected void goToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * mainInter stays null until this method runs. The ad unit id comes from resolving
     * FULLSIZE_AD, which is a string resource id.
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

    protected void setImmersiveMode() {
        // Sticky immersive full screen: hides navigation and status bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The immersive flags are applied again each time the window gains focus, so the bars are
     * hidden again whenever focus comes back.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }
}
