/*
 * Shows a full-screen splash ad in its own activity and reports the outcome to Manager as JSON.
 * init must run first: it builds the static ad instance, its show listener, the load callback and
 * a screen-sized slot. Starting the activity loads the ad and shows it in the layout's container
 * once loaded. Load failure, timeout, a loaded ad that is not ready, a skip and a dismiss each end
 * the flow through jumpToMainActivity, which reports and then finishes the activity in hideAd. A
 * show failure instead loads a new instance into the same open screen.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.common.manager.Manager;
import com.bravilio.wordsOcean.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashVideoAd extends Activity {
    /**
     * Load timeout given to the slot; when it runs out, onAdLoadTimeout ends the splash screen.
     */
    private static final int AD_TIME_OUT = 6000;
    private static String TAG = "JJJ_SplashVideoAd";

    private static boolean needJump = false;
    private static boolean inForeBackground = false;
    /**
     * Frame from the splash layout that the ad is shown in; set in onCreate and cleared in hideAd.
     */
    private static FrameLayout container;
    // Whether the ad should be shown as soon as it has loaded
    private static boolean mNeedShowAd = false;
    private static boolean mLoadingAd;
    private static boolean needShowSplashAd = false;

    /**
     * The open splash activity; hideAd acts only while it is set.
     */
    private static Activity mActivity;
    /**
     * The ad, slot and load callback are built in init and reused by onCreate, so onCreate depends
     * on init having run.
     */
    private static GMSplashAd splashAd;
    private static GMAdSlotSplash adSlot;
    private static GMSplashAdLoadCallback splashAdLoadCallback;

    /**
     * Set only by onAdDismiss; any other ending leaves it null, which reports status false.
     */
    private static String mData = null;
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        mActivity = this;
        container = findViewById(R.id.splash_ad_container);
        // Tells the load callback to show the ad as soon as it loads.
        mNeedShowAd = true;
        mData = null;
        mLoadingAd = true;
        // The load result arrives in splashAdLoadCallback, which shows the ad or ends the screen.
        splashAd.loadAd(adSlot, splashAdLoadCallback);
    }

    public static void init(String placementId) {
        Log.i(TAG, "init");
        // Manager's activity, not the splash screen, is used to create ad instances and to measure
        // the screen.
        Activity activity = Manager.getActivity();

        /**
         * 创建开屏广告实例并设置广告监听器
         */

        splashAd = new GMSplashAd(activity, placementId);

        splashAd.setAdSplashListener(new GMSplashAdListener() {

            @Override
            public void onAdShow() {
                /*** 展示事件回调 */
                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
                String simpleInfo = "";
                if (showEcpm != null) {
                    simpleInfo = showEcpm.toString();
                }
                Log.i(TAG, "onAdShow:\n" + simpleInfo);
            }

            @Override
            public void onAdShowFail(AdError adError) {
                /**
                 * 展示失败回调
                 * */
                Log.e(TAG, "onAdShowFail");

                // Create a new ad instance with this listener and load again; it shows once loaded
                splashAd = new GMSplashAd(activity, placementId);
                splashAd.setAdSplashListener(this);
                // The replacement instance shows in the same container when its load succeeds.
                mNeedShowAd = true;
                splashAd.loadAd(adSlot, splashAdLoadCallback);
            }

            @Override
            public void onAdSkip() {
                /**
                 * 广告跳过回调
                 */
                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
                String simpleInfo = "";
                if (showEcpm != null) {
                    simpleInfo = showEcpm.toString();
                }
                Log.i(TAG, "onAdDismiss:\n" + simpleInfo);
                // A skip clears mData, so it reports status false, unlike a dismiss.
                mData = null;
                jumpToMainActivity();
            }

            @Override
            public void onAdDismiss() {
                /**
                 * 开屏广告完成回调
                 */
                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
                String simpleInfo = "";
                if (showEcpm != null) {
                    simpleInfo = showEcpm.toString();
                }

                Log.i(TAG, "onAdDismiss:\n" + simpleInfo);
                // mData becomes non-null even when no eCPM info exists, so a dismissed ad always
                // reports status true.
                mData = simpleInfo;
                jumpToMainActivity();
            }

            @Override
            public void onAdClicked() {
                /**
                 * 广告被点击回调
                 */
                Log.i(TAG, "onAdClick:");

            }
        });

        /**
         * 设置广告加载监听器
         */
        splashAdLoadCallback = new GMSplashAdLoadCallback() {

            @Override
            public void onSplashAdLoadSuccess() {
                Log.i(TAG, "onSplashAdLoadSuccess---------");
                mLoadingAd = false;
                if (mNeedShowAd) {
                    // Cleared before showing so only one load result can display the ad.
                    mNeedShowAd = false;
                    if (splashAd.isReady()) {
                        splashAd.showAd(container);
                    } else {
                        // A loaded ad that is not ready is logged in detail and reported as a
                        // failure.
                        printInfo();
                        mData = null;
                        jumpToMainActivity();
                    }
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.e(TAG, "onSplashAdLoadFail---------:" + adError.toString() + "\nAd load infos: " + splashAd.getAdLoadInfoList());
                mLoadingAd = false;
                mData = null;
                jumpToMainActivity();
            }

            @Override
            public void onAdLoadTimeout() {
                /**
                 * 开屏广告加载超时
                 */
                Log.e(TAG, "onAdLoadTimeout---------");
                // A load timeout, like a load failure, reports status false and closes the splash
                // screen.
                mLoadingAd = false;
                mData = null;
                jumpToMainActivity();
            }
        };


        // Full screen size in pixels, used as the ad image size.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;

        //创建开屏广告请求参数AdSlot
        adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height)
                .setTimeOut(AD_TIME_OUT)
                .setMuted(true)
                .setVolume(0.0F)
                .setSplashPreLoad(true)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setForceLoadBottom(false)
                .setBidNotify(true)
                .setSplashShakeButton(true)
                .build();
    }


    // Reports the result to the manager and closes the splash screen
    public static void jumpToMainActivity() {
        try {
            JSONObject resp = new JSONObject();
            // Example: a dismissed ad reports {"status":true,"adInfo":"..."}; every other ending
            // reports {"status":false}.
            resp.put("status", mData != null);
            if (mData != null) {
                resp.put("adInfo", mData);
            }
            Manager.getInstance().OnSplashAdShowFinished(resp.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        // The screen is closed only after the result has been sent.
        hideAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys whichever instance is current, including one created in onAdShowFail.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    private static void hideAd() {
        // The class-name check ensures finish() only closes this splash screen. Clearing mActivity
        // makes repeated calls from later callbacks do nothing; clearing container lets the
        // finished screen go.
        if (mActivity != null && mActivity.getLocalClassName().contains(SplashVideoAd.class.getSimpleName())) {
            mActivity.finish();
            container.removeAllViews();
            container = null;
            mActivity = null;
            Log.i(TAG, "hideAd");
        }
    }

    /**
     * Logs bidding details for a loaded ad that could not be shown; it changes no state.
     */
    private static void printInfo() {
        if (splashAd == null) {
            return;
        }
        // Each candidate of the multi-level and client bidding, with its price and error.
        List<GMAdEcpmInfo> list = splashAd.getMultiBiddingEcpm();
        if (list != null) {
            for (GMAdEcpmInfo bean : list) {
                Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId"
                        + bean.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                        + bean.getAdNetworkRitId() + "  ReqBiddingType:"
                        + bean.getReqBiddingType() + "  PreEcpm:"
                        + bean.getPreEcpm() + "  LevelTag:" + bean.getLevelTag()
                        + "  ErrorMsg:" + bean.getErrorMsg() + "  request_id:"
                        + bean.getRequestId() + "  SdkName:" + bean.getAdNetworkPlatformName() + "  CustomSdkName:" + bean.getCustomAdNetworkPlatformName());
            }

        }
        // The best-priced ad from live fill or the cache pool.
        GMAdEcpmInfo bestEcpm = splashAd.getBestEcpm();
        if (bestEcpm != null) {
            Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息*** "   + "AdNetworkPlatformId"
                    + bestEcpm.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                    + bestEcpm.getAdNetworkRitId() + "  ReqBiddingType:"
                    + bestEcpm.getReqBiddingType() + "  PreEcpm:"
                    + bestEcpm.getPreEcpm() + "  LevelTag:"
                    + bestEcpm.getLevelTag() + "  ErrorMsg:"
                    + bestEcpm.getErrorMsg() + "  request_id:"
                    + bestEcpm.getRequestId() + "  SdkName:" + bestEcpm.getAdNetworkPlatformName() + "  CustomSdkName:" + bestEcpm.getCustomAdNetworkPlatformName());
        }

        // Every entry in the cache pool.
        List<GMAdEcpmInfo> cacheList = splashAd.getCacheList();
        if (cacheList != null) {
            for (GMAdEcpmInfo adInfo : cacheList) {
                Log.e(TAG, "***缓存池的全部信息*** " + "AdNetworkPlatformId"
                        + adInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                        + adInfo.getAdNetworkRitId() + "  ReqBiddingType:"
                        + adInfo.getReqBiddingType() + "  PreEcpm:"
                        + adInfo.getPreEcpm() + "  LevelTag:"
                        + adInfo.getLevelTag() + "  ErrorMsg:"
                        + adInfo.getErrorMsg() + "  request_id:"
                        + adInfo.getRequestId() + "  SdkName:" + adInfo.getAdNetworkPlatformName() + "  CustomSdkName:" + adInfo.getCustomAdNetworkPlatformName());
            }
        }

        // The ad chosen for display, with its slot id, network name and price.
        GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
        if (showEcpm != null) {
            String showSlotId  = showEcpm.getAdNetworkRitId();
            String showAdnName = showEcpm.getAdnName();
            String showPrice   = showEcpm.getPreEcpm();
            String msg = String.format("展示的广告信息 ：代码位id = %1$s adnName = %2$s ecpm = %3$s ", showSlotId, showAdnName, showPrice);
            Log.e(TAG, msg);
        }


        if (splashAd != null) {
            Log.d(TAG, "ad load infos: " + splashAd.getAdLoadInfoList());
        }
    }
}
