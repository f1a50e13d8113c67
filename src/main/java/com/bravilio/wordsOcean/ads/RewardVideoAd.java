/*
 * Loads and shows rewarded video ads through AdRewardManager and reports to Manager whether a
 * reward was verified. All state is static and shared by every caller. init stores the unit id,
 * builds the show listener and starts a background load. onCreate asks for a show: a ready ad
 * plays at once, otherwise a new load plays when its video is cached. Every ended or failed show
 * goes through jumpToMainActivity and hideAd, which destroy the manager and start another
 * background load, capped by mLoadCnt.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.common.manager.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAd {
    private static final String TAG = "JJJ_RewardVideoAd";
    /**
     * Ad unit id set by init and passed to every load, so init must run before onCreate.
     */
    private static String mAdUnitId;

    /**
     * True once a load succeeds or caches; showRewardAd needs it and clears it after showing, so
     * one load is shown at most once.
     */
    private static boolean mLoadSuccess;

    private static boolean mIsLoadedAndShow;

    private static int orientation = 1;
    /**
     * eCPM details of the shown ad as a JSON string, set only in onRewardVerify; every failure
     * path clears it, so a non-null value means the report says the reward was earned.
     */
    private static String mData = null;

    /**
     * A non-null value is the guard that lets hideAd run once per show cycle; RealPreload fetches
     * it again from Manager.
     */
    private static Activity mActivity;

    private static final int mLoadMaxCnt = 2;
    /**
     * Counts RealPreload calls since the last onCreate. Example: onCreate sets 0, the reload after
     * a show makes 1, a failed reload retries at 2, and the next attempt is 3 > 2, so loading
     * stops until onCreate.
     */
    private static int mLoadCnt = 0;
    private static AdRewardManager mAdRewardManager;
    private static GMRewardedAdListener mGMRewardedAdListener;
    private static GMRewardedAdListener mGMRewardedPlayAgainListener;

    /**
     * Resets the count, so the show that follows is again allowed two background reloads.
     */
    public static void onCreate() {
        mData = null;
        mActivity = Manager.getActivity();
        mLoadSuccess = false;
        mLoadCnt = 0;
        preload(true);
    }
    private static void RealPreload(){
        if (++mLoadCnt > mLoadMaxCnt) {
            return;
        }
        mData = null;
        mActivity = Manager.getActivity();
        mLoadSuccess = false;
        preload(false);
    }

    public static void preload(boolean isShow) {
        mIsLoadedAndShow = isShow;
        // An ad that is already loaded can be shown directly without loading again
        if (mIsLoadedAndShow && mAdRewardManager != null && mAdRewardManager.getGMRewardAd().isReady()) {
            Log.i(TAG, "激励广告准备好了，可以直接播放，无需加载");
            mLoadSuccess = true;
            showRewardAd();
            return;
        }
        // The manager of a load still on is destroyed, so that its callbacks stop.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
        mAdRewardManager = new AdRewardManager(mActivity, new GMRewardedAdLoadCallback() {
            // 广告加载失败
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                mAdRewardManager.printLoadFailAdnInfo();
                mData = null;
                // Only a load that is to show reports; a background load is released and retried.
                if (mIsLoadedAndShow) {
                    jumpToMainActivity();
                } else {
                    hideAd();
                }
            }

            // 广告加载成功
            @Override
            public void onRewardVideoAdLoad() {
                // Load success alone does not show; showing waits for onRewardVideoCached.
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
            }

            /**
             * 视频缓存到本地的回调
             */
            @Override
            public void onRewardVideoCached() {
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");


                if (mIsLoadedAndShow) {
                    // Cleared before showing so a repeated cache callback cannot start a second
                    // show.
                    mIsLoadedAndShow = false;
                    showRewardAd();
                }
            }
        });
        // The manager is initialised with the unit id and orientation before the load request is
        // sent.
        mAdRewardManager.init(mAdUnitId, orientation);
        mAdRewardManager.loadAdWithCallback(mAdUnitId, orientation);
        Log.i(TAG, "预加载");
    }


    /**
     * The listener built here is attached to each ad in showRewardAd, then the first background
     * load starts.
     */
    public static void init(String placementId,String userId,String userData) {
        mAdUnitId = placementId;
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                //广告展示回调
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                //广告展示失败回调
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
                // Clearing mData makes the report carry status false.
                mData = null;
                jumpToMainActivity();
            }

            @Override
            public void onRewardClick() {
                //广告点击回调
                Log.d(TAG, "onRewardClick");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                // Reports whatever mData holds: status true with adInfo only if onRewardVerify
                // stored data before the close.
                jumpToMainActivity();
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
                Log.d(TAG, "onVideoComplete");

            }

            @Override
            public void onVideoError() {
                //视频播放失败回调
                Log.d(TAG, "onVideoError");
                mData = null;
                jumpToMainActivity();

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //激励视频验证回调
                Log.d(TAG, "onRewardVerify");
                GMAdEcpmInfo showGMAdEcpmInfo = mAdRewardManager.getGMRewardAd().getShowEcpm();

                if (showGMAdEcpmInfo != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("mSdkNum", showGMAdEcpmInfo.getAdNetworkPlatformId());//sdkNum
                        obj.put("mSlotId", showGMAdEcpmInfo.getAdNetworkRitId());//slotId
                        obj.put("publisher_revenue", showGMAdEcpmInfo.getPreEcpm());
                        obj.put("mReqBiddingType", showGMAdEcpmInfo.getReqBiddingType());
                        obj.put("mRequestId", showGMAdEcpmInfo.getRequestId());
                        // This string is later placed whole, as a string value, under "adInfo" in
                        // the report.
                        mData = obj.toString();
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

        };

        RealPreload();
    }

    private static void showRewardAd() {
        // Without a successful load there is nothing to show, so the else branch reports a
        // failure.
        if (mLoadSuccess && mAdRewardManager != null) {
            if (mAdRewardManager.getGMRewardAd() == null || !mAdRewardManager.getGMRewardAd().isReady()) {
                Log.e(TAG, "当前广告不满足show的条件");
                mData = null;
                jumpToMainActivity();
                return;
            }
            mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
            mAdRewardManager.getGMRewardAd().showRewardAd(mActivity);
            mAdRewardManager.printShowAdInfo();
            // Marks the load used so a later call cannot show the same ad again.
            mLoadSuccess = false;
        } else {
            Log.e(TAG, "请先加载广告");
            mData = null;
            jumpToMainActivity();
        }
    }


    // Reports the result to the manager, then releases the ad and preloads the next one
    public static void jumpToMainActivity() {
        try {
            JSONObject jsonObj = new JSONObject();
            // Example: after a verified reward the report is {"status":true,"adInfo":"{...}"};
            // otherwise it is {"status":false}.
            jsonObj.put("status", mData != null);
            if (mData != null) {
                jsonObj.put("adInfo", mData);
            }

            Manager.getInstance().OnRewardVideoAdShowFinished(jsonObj.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        hideAd();
    }


    private static void hideAd() {
        if (mActivity != null) {
            mActivity = null;
            Log.i(TAG, "hideAd");

            if (mAdRewardManager != null) {
                // Nulling the manager makes preload build a fresh one instead of reusing a spent
                // ad.
                mAdRewardManager.destroy();
                mAdRewardManager = null;
            }
            RealPreload();
        }
    }

}
