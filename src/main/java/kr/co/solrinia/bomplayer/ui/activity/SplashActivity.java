/*
 * Shows the splash layout, logs any data Uri from the launching intent, then makes sure
 * READ_EXTERNAL_STORAGE has been requested through EasyPermissions. Whether the permission is
 * already held, granted later or denied, the screen ends by opening VideoplayerActivity after an
 * 1800 ms delay and then finishing itself.
 */
package kr.co.solrinia.bomplayer.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import kr.co.solrinia.bomplayer.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions; it is also the key that ties a grant back to
     * requestStoragePermission.
     */
    private static final int READ_EXTERNAL_STORAGE = 4660;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Any exception while reading or logging the intent data is printed, and the finally block
        // still requests the permission, so the splash always moves on from here.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Log.e("TAG", intent.getData().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            requestStoragePermission();
        }
    }

    /**
     * EasyPermissions calls this method again when the READ_EXTERNAL_STORAGE request is granted.
     */
    @AfterPermissionGranted(READ_EXTERNAL_STORAGE)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            goActivity(new Intent(this, VideoplayerActivity.class));
            return;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.app_name), READ_EXTERNAL_STORAGE, perms);
    }

    /**
     * Forwards the results to EasyPermissions, which dispatches them to the granted or denied
     * callbacks and to the annotated method.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The player is started by requestStoragePermission, which EasyPermissions calls after this.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denied permission still leads on to the player.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        goActivity(new Intent(this, VideoplayerActivity.class));
    }

    /**
     * Overrides BaseActivity.goActivity so that the start and finish are posted on the inherited
     * handler, which keeps the splash visible for 1800 ms on every path.
     */
    public void goActivity(final Intent activity) {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.startActivity(activity);
                SplashActivity.this.finish();
            }
        }, 1800);
    }
}
