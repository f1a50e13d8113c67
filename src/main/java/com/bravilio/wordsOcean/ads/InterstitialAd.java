/*
 * Runs the app's interstitial full-screen ad through AdInterstitialFullManager and reports each
 * show attempt to Manager as a JSON result. init stores the unit id, builds the show listener and
 * starts a background load. onCreate asks for a show, which plays a ready ad at once or loads one
 * and plays it when cached. mIsLoadedAndShow, read by the load callbacks when they fire, decides
 * whether a load failure ends a show request or only releases the ad, and mLoadSuccess gates
 * showInterFullAd. Background reloads are counted in mLoadCnt and stop after mLoadMaxCnt until
 * onCreate resets the count.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.common.manager.Manager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so only one interstitial flow runs at a time. Every ending of a show asked
 * for (closed, load failure, show failure, video error) goes through jumpToMainActivity, which
 * reports once, destroys the ad and starts the next background load.
 */
public class InterstitialAd {
    private static final String TAG = "JJJ_InterstitialAd";

    /**
     * Set by onCreate and RealPreload; hideAd treats null as already handled, so it clears this
     * field before doing its work.
     */
    private static Activity mActivity;
    // 插全屏广告加载相关类
    private static AdInterstitialFullManager mAdInterstitialFullManager;
    private static boolean mLoadSuccess;
    // 插全屏广告展示
    private static GMInterstitialFullAdListener mGMInterstitialFullAdListener;

    private static String mAdUnitId;

    /**
     * JSON text with the shown ad's ecpm data, set only in onInterstitialFullClosed; null means
     * the result reports status false.
     */
    private static String mData = null;

    /**
     * True when the current load was requested by onCreate and must end in a show or a reported
     * result; false for background preloads.
     */
    private static boolean mIsLoadedAndShow;

    /**
     * Counts RealPreload calls since the last onCreate; with mLoadMaxCnt of 2, calls at counts 1
     * and 2 load, and a third call (count 3) returns without loading.
     */
    private static int mLoadCnt = 0;
    final private static int mLoadMaxCnt = 2;

    /**
     * Entry point for a show request: it resets the cached result and the reload counter, then
     * calls preload(true).
     */
    public static void onCreate() {
        mData = null;
        mActivity =  Manager.getActivity();
        mLoadSuccess =  false;
        mLoadCnt = 0;
        preload(true);
    }

    /**
     * When the cap stops a reload, mActivity keeps the null that hideAd set, so later hideAd calls
     * do nothing until onCreate sets it again.
     */
    private static void RealPreload() {
        mLoadCnt++;
        if (mLoadCnt > mLoadMaxCnt) {
            return;
        }
        mData = null;
        mActivity = Manager.getActivity();
        mLoadSuccess = false;
        preload(false);
    }

    public static void preload(boolean isLoadedAndShow){
        mIsLoadedAndShow = isLoadedAndShow;
        if (isLoadedAndShow){
            // A ready ad from an earlier background load is shown directly, skipping a new load.
            if (mAdInterstitialFullManager != null && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
                Log.i(TAG, "激励广告准备好了，可以直接播放，无需加载");
                mLoadSuccess = true;
                showInterFullAd();
                return;
            }
        }

        // The manager of a load still on is destroyed, so that its ad is released.
        if (mAdInterstitialFullManager != null) {
            mAdInterstitialFullManager.destroy();
        }
        // The callbacks read the static mIsLoadedAndShow when they fire, so a later preload call
        // changes how this load's failure or caching is handled.
        mAdInterstitialFullManager = new AdInterstitialFullManager(mActivity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialFullManager.printLoadFailAdnInfo();
                mData = null;
                // A failed load that was to show is reported as a finished show with status
                // false; a background load is only released and retried.
                if (mIsLoadedAndShow) {
                    jumpToMainActivity();
                } else {
                    hideAd();
                }
            }

            @Override
            public void onInterstitialFullAdLoad() {
                // Only marks success and logs; a requested show waits for
                // onInterstitialFullCached.
                mLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                mLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                // A background load stops at the cached state, leaving the ad for the next
                // preload(true) to show through its isReady check.
                if (mIsLoadedAndShow){
                    showInterFullAd();
                }
            }
        });
        // mAdUnitId stays null until init runs.
        mAdInterstitialFullManager.loadAdWithCallback(mAdUnitId);
        Log.i(TAG,"预加载");
    }
    
    public static void init(String adUnitId) {
        mAdUnitId = adUnitId;

        // Built once and attached to whichever ad showInterFullAd plays, since the manager is
        // replaced on every load.
        mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Log.d(TAG, "onInterstitialFullShow");
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                Log.d(TAG, "onInterstitialFullShowFail");
                //失败了预加载
                mData = null;
                jumpToMainActivity();
            }

            @Override
            public void onInterstitialFullClick() {
                Log.d(TAG, "onInterstitialFullClick");
            }

            @Override
            public void onInterstitialFullClosed() {
                Log.d(TAG, "onInterstitialFullClosed");
                // 获取展示广告的ecpm信息
                GMAdEcpmInfo showEcpm = mAdInterstitialFullManager.getGMInterstitialFullAd().getShowEcpm();
                if (showEcpm != null) {
                    try {
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("mSdkNum",showEcpm.getAdNetworkPlatformId());
                        adInfo.put("mSlotId",showEcpm.getAdNetworkRitId());
                        adInfo.put("publisher_revenue",showEcpm.getPreEcpm());
                        adInfo.put("mReqBiddingType",showEcpm.getReqBiddingType());
                        adInfo.put("mRequestId",showEcpm.getRequestId());
                        mData = adInfo.toString();
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                }
                jumpToMainActivity();
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                //失败了预加载
                mData = null;
                jumpToMainActivity();
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Only logs: for a gdt source the transId from the custom data is written, and
                // other sources do nothing.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                            break;
                        default:
                            break;
                    }
                }
                Log.d(TAG, "onRewardVerify");
            }
        };

        RealPreload();
    }
    /**
     * 展示全屏广告
     */
    private static void showInterFullAd() {
        // Both the success flag and the ad's isReady must hold; otherwise the request ends at once
        // as a failed show with status false, and a reload starts.
        if (mLoadSuccess &&mAdInterstitialFullManager != null) {
            //判断广告是否已经准备好，直接获取广告展示
            if (mAdInterstitialFullManager.getGMInterstitialFullAd() != null && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
                mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(mGMInterstitialFullAdListener);
                //展示广告
                mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(mActivity);
                mAdInterstitialFullManager.printShowAdInfo();
                // Cleared so a second call before the next load is reported as not loaded rather
                // than showing the same ad again.
                mLoadSuccess = false;
            }else {
                Log.e(TAG,"当前广告不满足show的条件");
                mData = null;
                jumpToMainActivity();
            }
        } else {
            Log.e(TAG,"请先加载广告");
            mData = null;
            jumpToMainActivity();
        }
    }

    public static void jumpToMainActivity() {
        try {
            // Status is true only when mData holds ecpm data from a closed ad. A closed ad with
            // ecpm gives {"status":true,"adInfo":"{...}"}, with adInfo stored as a string rather
            // than a nested object, and any failure gives {"status":false}.
            JSONObject resData = new JSONObject();
            resData.put("status", mData != null);
            if (mData != null) {
                resData.put("adInfo", mData);
            }
            Manager.getInstance().OnInterstitialAdShowFinished(resData.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        hideAd();
    }

    private static void hideAd() {
        // The mActivity check makes repeated calls within one flow release and reload only once,
        // because RealPreload sets mActivity again.
        if (mActivity != null) {
            mActivity = null;
            Log.i(TAG, "hideAd");

            if (mAdInterstitialFullManager != null) {
                mAdInterstitialFullManager.destroy();
            }
            // 预加载
            RealPreload();
        }
    }
}
