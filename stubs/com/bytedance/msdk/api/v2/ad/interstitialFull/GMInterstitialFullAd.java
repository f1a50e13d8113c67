/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/** A loaded ad is also cached at once; a show opens, plays the video through and closes. */
public class GMInterstitialFullAd extends StandInAd {
    private GMInterstitialFullAdListener mListener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        load(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener listener = mListener;
        // Every show runs this one fixed sequence; the click, skip, video error, leave-app and
        // reward callbacks are never sent, while the SDK sends them as the user acts.
        show(activity, () -> {
            listener.onInterstitialFullShow();
            listener.onAdOpened();
            listener.onVideoComplete();
            listener.onInterstitialFullClosed();
        }, listener::onInterstitialFullShowFail);
    }
}
