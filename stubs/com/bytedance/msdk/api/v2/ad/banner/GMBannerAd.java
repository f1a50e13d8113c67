/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends StandInAd {
    private GMBannerAdListener mListener;
    private GMNativeToBannerListener mNativeToBannerListener;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        mListener = listener;
    }

    public void setNativeToBannerListener(GMNativeToBannerListener listener) {
        mNativeToBannerListener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        load(callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    /** The stand-in banner plays nothing, so the lifecycle has nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }
}
