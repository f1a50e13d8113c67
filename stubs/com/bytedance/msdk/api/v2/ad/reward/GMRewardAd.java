/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Collections;

/** A loaded ad is also cached at once; a show plays through to a verified reward and closes. */
public class GMRewardAd extends StandInAd {
    private GMRewardedAdListener mListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        load(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = mListener;
        show(activity, () -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            // The reward is always verified and its custom data holds only adnName; click, skip
            // and video error are never sent, unlike the SDK, where they follow the user and
            // playback.
            listener.onRewardVerify(new RewardItem(Collections.<String, Object>singletonMap("adnName", GMAdEcpmInfo.STAND_IN_ADN_NAME)));
            listener.onRewardedAdClosed();
        }, listener::onRewardedAdShowFail);
    }
}
