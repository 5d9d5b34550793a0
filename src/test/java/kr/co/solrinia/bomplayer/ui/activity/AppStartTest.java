/*
 * Starts the app under Robolectric as the launcher would. The launcher activity asks for
 * read-storage permission, and once the answer arrives, granted or denied, it starts
 * VideoplayerActivity after 1800 ms of main-looper time and finishes. The first test also opens
 * that player and expects the no_video toast, with the play, previous, next and expand buttons
 * disabled.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.solrinia.bomplayer.R;
import kr.co.solrinia.bomplayer.application.RollCakePlayerApplication;

/**
 * The app's start as its host does it: the launcher intent, the splash, the permission, the player.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    @Test
    public void launcherStartsSplashThenPlayer() throws Exception {
        RollCakePlayerApplication app = (RollCakePlayerApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the app's launch intent and is loaded by name. The test
        // therefore follows whatever activity the app declares as its entry point.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(READ, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Drops anything started during setup, so the checks below see only what follows the
        // permission answer.
        shadowOf(splash).clearNextStartedActivities();

        // The grant is recorded on the application first, and then the callback is delivered by
        // hand, as the system would do after its dialog.
        shadowOf(app).grantPermissions(READ);
        splash.onRequestPermissionsResult(4660, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After 1799 ms the splash is still open, and one more millisecond finishes it. The delay
        // is therefore exactly 1800 ms from the permission answer.
        shadowOf(Looper.getMainLooper()).idleFor(1799, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VideoplayerActivity.class.getName(), next.getComponent().getClassName());
        // Only one activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Activity player = Robolectric.buildActivity(VideoplayerActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.playbtn, R.id.prevbtn, R.id.nextbtn, R.id.expandbtn}) {
            assertFalse(((ImageButton) player.findViewById(id)).isEnabled());
        }
    }

    @Test
    public void denialAlsoOpensThePlayer() {
        // No permission is granted on the application here, yet the denied answer still starts the
        // player after the same 1800 ms.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(4660, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(VideoplayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
