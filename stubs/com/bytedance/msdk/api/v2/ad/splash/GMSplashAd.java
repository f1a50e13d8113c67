/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * The shown ad is a plain placeholder view in the container, which must be on screen: it is
 * dismissed after SHOW_DURATION_MS, and a tap on it skips it.
 */
public class GMSplashAd extends StandInAd {
    public static final long SHOW_DURATION_MS = 3000;

    private GMSplashAdListener mListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        // The load always answers after LOAD_MS, so onAdLoadTimeout is never called, whereas the
        // SDK calls it when the slot's timeout passes first.
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(final ViewGroup container) {
        final GMSplashAdListener listener = mListener;
        if (container == null || !container.isAttachedToWindow()) {
            post(() -> listener.onAdShowFail(new AdError(SHOW_ERROR_CODE, "container not on screen")));
            return;
        }
        show(mActivity, () -> {
            final TextView adView = new TextView(container.getContext());
            adView.setText("Ad · tap to skip");
            adView.setTextColor(Color.WHITE);
            adView.setBackgroundColor(Color.rgb(0x1e, 0x78, 0xc8));
            adView.setGravity(Gravity.CENTER);
            final Runnable dismiss = () -> {
                container.removeView(adView);
                listener.onAdDismiss();
            };
            // A tap counts only as a skip; onAdClicked is never sent here.
            adView.setOnClickListener(view -> {
                removeCallbacks(dismiss);
                container.removeView(adView);
                listener.onAdSkip();
            });
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow();
            postDelayed(dismiss, SHOW_DURATION_MS);
        }, listener::onAdShowFail);
    }
}
