/*
 * Loads, holds and releases one mediation banner ad for an activity, and provides logging helpers
 * for its bidding, load-failure and show data. A load request stores the unit id. If the SDK's
 * configuration is not fetched yet, it registers a callback that replays the same request once the
 * configuration arrives; otherwise the ad is built at once. Each new load destroys the previous
 * banner, so the manager owns at most one ad, and getBannerAd hands that ad to the caller for
 * display. onResume, onPause and destroy forward to that ad, and destroy also drops the callbacks
 * and the activity and unregisters the config callback.
 */
package com.bravilio.wordsOcean.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMNativeToBannerListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.common.manager.Manager;

import java.util.List;

public class AdBannerManager {
    private static final String TAG = "JJJ_AdBannerManager";
    private Activity mActivity;
    /**
     * The single banner this manager owns: null before the first load and after destroy, and
     * replaced by every load.
     */
    private GMBannerAd mBannerViewAd;
    private GMBannerAdLoadCallback mBannerAdLoadCallback;
    private GMNativeToBannerListener mNativeToBannerListener;
    /**
     * Remembered so the config callback can repeat the request with the same id after the
     * configuration arrives.
     */
    private String mAdUnitId;

    private GMBannerAdListener mAdBannerListener;


    /**
     * Only stores the callbacks; nothing loads until loadAdWithCallback. nativeToBannerListener
     * may be null, and then no native-to-banner listener is set on the ad.
     */
    public AdBannerManager(Activity mActivity, GMBannerAdLoadCallback loadCallback,GMBannerAdListener adBannerListener,
                           GMNativeToBannerListener nativeToBannerListener) {
        this.mActivity = mActivity;
        mBannerAdLoadCallback =loadCallback;
        mAdBannerListener =adBannerListener;
        this.mNativeToBannerListener = nativeToBannerListener;
    }

    public GMBannerAd getBannerAd() {
        return this.mBannerViewAd;
    }
    /**
     * bannerAd加载，同时添加加载监听
     */
    public void loadAdWithCallback(String adUnitId) {
        // Stored before the branch so a deferred load replays this id; a second call while waiting
        // overwrites it, and the replay uses the latest id.
        mAdUnitId = adUnitId;
        //在加载广告资源前，需要确保配置拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBannerAd(adUnitId);
        } else {
            // The load then happens later, in mSettingConfigCallback, not in this call.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
    /**
     * 配置拉取完成的回调，配置拉取完成以后去加载广告
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Goes back through loadAdWithCallback rather than straight to loadBannerAd, so if the
            // configuration still reports not loaded, the callback is registered again instead of
            // loading early.
            loadAdWithCallback(mAdUnitId);
        }
    };
    private void loadBannerAd(String adUnitId) {
        // Destroying the old banner first keeps one ad per manager; the listeners are set again on
        // each new ad object below.
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        mBannerViewAd = new GMBannerAd(mActivity,  adUnitId);
        mBannerViewAd.setAdBannerListener(mAdBannerListener);
        if (mNativeToBannerListener != null) {
            mBannerViewAd.setNativeToBannerListener(mNativeToBannerListener);
        }
        // Places the ad-source logo as a 40 by 13 dp box in the top-right corner, converted to
        // pixels for the layout params, and hands it to the GDT options below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.dip2px(mActivity.getApplicationContext(), 40),
                UIUtils.dip2px(mActivity.getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder adSlotNativeBuilder
                = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);
        // The width comes from Manager's activity, not mActivity; the image ad size becomes the
        // full screen width by 120, e.g. 1080 by 120 on a 1080-pixel-wide screen.
        int widthPixels = Manager.getActivity().getResources().getDisplayMetrics().widthPixels;
        Log.i(TAG, "widthPixels == " + widthPixels);
        // Muted with volume 0 (setMuted is called twice with the same value), close button
        // allowed, bid notification on; GDT and AdMob native options come from GMAdOptionUtil.
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setMuted(true)
                .setVolume(0)
                .setBannerSize(6)
                .setImageAdSize(widthPixels, 120)
                .setAllowShowCloseBtn(true)
                .setBidNotify(true)
                .setGMAdSlotGDTOption(adSlotNativeBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setMuted(true)
                .build();
        // The outcome of the load is reported to the mBannerAdLoadCallback given to the
        // constructor.
        mBannerViewAd.loadAd(adSlot, mBannerAdLoadCallback);
    }

    public void onResume() {
        // Does nothing when no banner exists, as before the first load or after destroy; onPause
        // below follows the same rule.
        if (mBannerViewAd != null) {
            mBannerViewAd.onResume();
        }
    }

    public void onPause() {
        if (mBannerViewAd != null) {
            mBannerViewAd.onPause();
        }
    }

    public void destroy() {
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        // Clearing the references lets the activity and callbacks be collected, and unregistering
        // the config callback means a late configuration result no longer starts a load on this
        // manager.
        this.mActivity = null;
        this.mBannerViewAd = null;
        this.mBannerAdLoadCallback = null;
        this.mAdBannerListener = null;
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    /**
     * 多阶+client相关信息
     */
    public void printLoadAdInfo() {
        // Nothing is logged before the first load or after destroy.
        if (mBannerViewAd == null) {
            return;
        }
        printLoadAdInfo(TAG, mBannerViewAd.getMultiBiddingEcpm(), mBannerViewAd.getBestEcpm(), mBannerViewAd.getCacheList());
    }

    /**
     * Shared with the other ad managers, which log the same for their own ad.
     */
    static void printLoadAdInfo(String tag, List<GMAdEcpmInfo> ecpmInfos, GMAdEcpmInfo bestEcpm, List<GMAdEcpmInfo> cacheInfos) {
        if (ecpmInfos != null) {
            for (GMAdEcpmInfo adEcpmInfo : ecpmInfos) {
                Log.e(tag,"***多阶+client相关信息***"
                        + " AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                        + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId()
                        + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                        + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                        + "  LevelTag:" + adEcpmInfo.getLevelTag()
                        + "  ErrorMsg:" + adEcpmInfo.getErrorMsg()
                        + "  request_id:" + adEcpmInfo.getRequestId()
                        + "  SdkName:" + adEcpmInfo.getAdNetworkPlatformName()
                        + "  CustomSdkName:" + adEcpmInfo.getCustomAdNetworkPlatformName());
            }
        }

        //最优的代码位信息
        if (bestEcpm != null) {
            Log.e(tag,"***实时填充/缓存池中价格最优的代码位信息***"
                    + " AdNetworkPlatformId" + bestEcpm.getAdNetworkPlatformId()
                    + "  AdNetworkRitId:" + bestEcpm.getAdNetworkRitId()
                    + "  ReqBiddingType:" + bestEcpm.getReqBiddingType()
                    + "  PreEcpm:" + bestEcpm.getPreEcpm()
                    + "  LevelTag:" + bestEcpm.getLevelTag()
                    + "  ErrorMsg:" + bestEcpm.getErrorMsg()
                    + "  request_id:" + bestEcpm.getRequestId()
                    + "  SdkName:" + bestEcpm.getAdNetworkPlatformName()
                    + "  CustomSdkName:" + bestEcpm.getCustomAdNetworkPlatformName());
        }

        //缓存信息
        if (cacheInfos != null) {
            for (GMAdEcpmInfo adEcpmInfo : cacheInfos) {
                Log.e(tag,"***缓存池的全部信息***"
                        + " AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                        + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId()
                        + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                        + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                        + "  LevelTag:" + adEcpmInfo.getLevelTag()
                        + "  ErrorMsg:" + adEcpmInfo.getErrorMsg()
                        + "  request_id:" + adEcpmInfo.getRequestId()
                        + "  SdkName:" + adEcpmInfo.getAdNetworkPlatformName()
                        + "  CustomSdkName:" + adEcpmInfo.getCustomAdNetworkPlatformName());
            }
        }
    }

    /**
     * 获取加载失败的adn信息
     */
    public void printLoadFailAdnInfo() {
        if (mBannerViewAd == null) {
            return;
        }
        // The list is written through string concatenation, so its own toString decides the
        // format, and a null list prints as "null".
        Log.d(TAG, "banner ad loadinfos: " + mBannerViewAd.getAdLoadInfoList());
    }

    /**
     * 获取展示的ecpm信息
     */
    public void printShowAdInfo() {
        if (mBannerViewAd == null) {
            return;
        }
        printShowAdInfo(TAG, mBannerViewAd.getShowEcpm());
    }

    /**
     * A null show record logs nothing; otherwise one line with the AdNetworkRitId, adn name and
     * pre-ecpm is written through the SDK's Logger rather than android.util.Log.
     */
    static void printShowAdInfo(String tag, GMAdEcpmInfo showEcpm) {
        if (showEcpm == null) {
            return;
        }
        String msg = String.format("展示的广告信息 ：代码位id = %1$s adnName = %2$s ecpm = %3$s ",
                showEcpm.getAdNetworkRitId(), showEcpm.getAdnName(), showEcpm.getPreEcpm());
        Logger.e(tag, msg);
    }


}
