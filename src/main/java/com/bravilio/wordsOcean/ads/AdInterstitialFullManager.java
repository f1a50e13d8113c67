/*
 * Wraps one interstitial-full placement for the caller that owns it. The caller passes its load
 * callback once, calls loadAdWithCallback for each load, and reads the ad back through
 * getGMInterstitialFullAd to show it. A load either starts at once or is parked on the SDK's
 * config callback, so its result always reaches the callback asynchronously. destroy ends the
 * manager, and the print methods log the current ad's bidding and show figures through
 * AdBannerManager's helpers.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * Holds at most one GMInterstitialFullAd. Each load makes the ad before it waits for the mediation
 * config, so callers can ask isReady() while the config is awaited, and all load results go to the
 * callback passed in here. The ad is kept after destroy, no longer ready.
 */
public class AdInterstitialFullManager {
    private static final String TAG = "JJJ_AdInterstitialFullManager";
    private Activity mActivity;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private GMInterstitialFullAdLoadCallback mGMInterstitialFullAdLoadCallback;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        mActivity = activity;
        mGMInterstitialFullAdLoadCallback = loadCallback;
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    /**
     * Each call first destroys the previous ad. An ad handed out earlier therefore stops being
     * ready, and getGMInterstitialFullAd returns the new, still unloaded one from then on.
     */
    public void loadAdWithCallback(String adUnitId) {
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        mGMInterstitialFullAd = new GMInterstitialFullAd(mActivity, adUnitId);
        //在加载广告资源前，需要确保配置拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadInterstitialFullAd();
        } else {
            // When configLoad fires, it loads whichever ad the field holds at that moment, not
            // necessarily the one made on this call.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadInterstitialFullAd();
        }
    };

    private void loadInterstitialFullAd() {
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setMuted(true)
                .build();
        // Success and failure both go only to the constructor's callback. Muted is the only slot
        // option set.
        mGMInterstitialFullAd.loadAd(adSlot, mGMInterstitialFullAdLoadCallback);
    }

    public void destroy() {
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        this.mActivity = null;
        this.mGMInterstitialFullAdLoadCallback = null;
        // A late config then starts no load on this manager.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    public void printLoadAdInfo() {
        AdBannerManager.printLoadAdInfo(TAG, mGMInterstitialFullAd.getMultiBiddingEcpm(), mGMInterstitialFullAd.getBestEcpm(), mGMInterstitialFullAd.getCacheList());
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "interstitial full ad loadinfos: " + mGMInterstitialFullAd.getAdLoadInfoList());
    }

    public void printShowAdInfo() {
        AdBannerManager.printShowAdInfo(TAG, mGMInterstitialFullAd.getShowEcpm());
    }
}
