/*
 * MultiDex-enabled Application. FULLSIZE_AD holds a string resource id, which BaseActivity
 * resolves to the interstitial ad unit id.
 */
package kr.co.solrinia.bomplayer.application;

import android.support.multidex.MultiDexApplication;

import kr.co.solrinia.bomplayer.R;

public class RollCakePlayerApplication extends MultiDexApplication {
    private static final String TAG = RollCakePlayerApplication.class.getSimpleName();
    public static int FULLSIZE_AD = R.string.finish_ad_unit_id;
}
