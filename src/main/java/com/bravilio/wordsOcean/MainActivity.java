/*
 * Runs once at launch and prepares everything the ads and WeChat need before any of them is used.
 * The order of its steps matters, because registration has to come before the SDK setup.
 */
package com.bravilio.wordsOcean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravilio.wordsOcean.ads.InterstitialAd;
import com.bravilio.wordsOcean.ads.RewardVideoAd;
import com.bravilio.wordsOcean.ads.SplashVideoAd;
import com.common.manager.Manager;
import com.common.sdk.WXSDK;

/**
 * The launcher: registers itself with Manager, starts WeChat and the ad placements, then opens the
 * splash ad, which returns here when it closes.
 */
public class MainActivity extends Activity {
    // 广告位ID
    private static String m_rewardAdUnitId = "YOUR_REWARD_AD_UNIT_ID";
    private static String m_interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String m_splashAdUnitId = "YOUR_SPLASH_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before WXSDK.onCreate, because SDKBase expects onCreate to run only after the
        // activity is registered with Manager.
        Manager.setActivity(this);
        new WXSDK().onCreate();
        RewardVideoAd.init(m_rewardAdUnitId, "", "");
        InterstitialAd.init(m_interstitialAdUnitId);
        SplashVideoAd.init(m_splashAdUnitId);
        // Nothing here waits for the splash to close. The splash activity reports its own result
        // through Manager.
        startActivity(new Intent(this, SplashVideoAd.class));
    }
}
