/*
 * Wraps one rewarded-video placement. init makes the ad and fixes its orientation,
 * loadAdWithCallback loads it now or once the SDK's config has arrived, and getGMRewardAd hands
 * the ad to the caller that shows it. A reload reuses the existing ad object unless init is called
 * again. The print methods log bidding and show figures through AdBannerManager.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Holds at most one GMRewardAd, made by init. Loading waits for the mediation config, and all load
 * results go to the callback passed in here. The ad is kept after destroy, no longer ready, so a
 * caller still holding this manager can ask isReady().
 */
public class AdRewardManager {
    private static final String TAG = "JJJ_AdRewardManager";
    private Activity mActivity;
    private GMRewardAd mGMRewardAd;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private int mOrientation;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = loadCallback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    /**
     * Makes the ad for this placement, destroying the one made before.
     */
    public void init(String adUnitId, int orientation) {
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        // Stored for every later load. loadRewardAd reads this field, not the argument passed to
        // loadAdWithCallback.
        mOrientation = orientation;
    }

    /**
     * The arguments are used only when no ad exists yet. Once an ad has been made, both are
     * ignored, and the existing ad loads again with the orientation given to init.
     */
    public void loadAdWithCallback(String adUnitId, int orientation) {
        if (mGMRewardAd == null) {
            init(adUnitId, orientation);
        }
        //在加载广告资源前，需要确保配置拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd();
        } else {
            // configLoad loads the ad held at that moment, using the orientation held at that
            // moment.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadRewardAd();
        }
    };

    private void loadRewardAd() {
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setOrientation(mOrientation)
                .build();
        // The result, success or failure, goes to the constructor's callback.
        mGMRewardAd.loadAd(adSlot, mGMRewardedAdLoadCallback);
    }

    public void destroy() {
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        this.mActivity = null;
        this.mGMRewardedAdLoadCallback = null;
        // A late config then starts no load on this manager.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    public void printLoadAdInfo() {
        AdBannerManager.printLoadAdInfo(TAG, mGMRewardAd.getMultiBiddingEcpm(), mGMRewardAd.getBestEcpm(), mGMRewardAd.getCacheList());
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "reward ad loadinfos: " + mGMRewardAd.getAdLoadInfoList());
    }

    public void printShowAdInfo() {
        AdBannerManager.printShowAdInfo(TAG, mGMRewardAd.getShowEcpm());
    }
}
