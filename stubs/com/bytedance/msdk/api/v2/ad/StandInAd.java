/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * What every stand-in ad shares: a load answers on the main looper LOAD_MS later, failing for a
 * null or empty ad unit id; a loaded ad is ready until it is shown or destroyed; a destroyed ad answers nothing.
 */
public abstract class StandInAd {
    public static final int LOAD_ERROR_CODE = 40000;
    public static final int SHOW_ERROR_CODE = 40001;
    public static final long LOAD_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final Activity mActivity;
    protected final String mAdUnitId;
    private final List<String> mLoadInfos = new ArrayList<>();
    private GMAdEcpmInfo mLoadedEcpm;
    private GMAdEcpmInfo mShowEcpm;
    private boolean mReady;
    private boolean mDestroyed;

    protected StandInAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    protected void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        post(LOAD_MS, () -> {
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mLoadInfos.add("load failed: no ad unit id");
                onFailed.accept(new AdError(LOAD_ERROR_CODE, "no ad unit id"));
                return;
            }
            // Any non-empty ad unit id loads here, always with the ecpm "100"; a load through the
            // SDK can also fail for lack of fill or a network error.
            mLoadedEcpm = new GMAdEcpmInfo(mAdUnitId, UUID.randomUUID().toString(), "100");
            mLoadInfos.add("loaded: " + mAdUnitId);
            mReady = true;
            onLoaded.run();
        });
    }

    /**
     * Shows on a live activity: the ad stops being ready at once and the show's listener calls
     * run on the main looper. Otherwise onFailed is told there.
     */
    protected void show(Activity activity, Runnable onShown, Consumer<AdError> onFailed) {
        if (!isReady() || activity == null || activity.isFinishing()) {
            post(() -> onFailed.accept(new AdError(SHOW_ERROR_CODE, "ad not ready or activity gone")));
            return;
        }
        mReady = false;
        mShowEcpm = mLoadedEcpm;
        post(onShown);
    }

    protected void post(Runnable task) {
        post(0, task);
    }

    private void post(long delayMs, Runnable task) {
        mHandler.postDelayed(() -> {
            if (!mDestroyed) {
                task.run();
            }
        }, delayMs);
    }

    protected void postDelayed(Runnable task, long delayMs) {
        mHandler.postDelayed(task, delayMs);
    }

    protected void removeCallbacks(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    public boolean isReady() {
        return mReady && !mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return mShowEcpm;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return mLoadedEcpm;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return mLoadedEcpm == null ? Collections.<GMAdEcpmInfo>emptyList() : Collections.singletonList(mLoadedEcpm);
    }

    public List<GMAdEcpmInfo> getCacheList() {
        return isReady() ? Collections.singletonList(mLoadedEcpm) : Collections.<GMAdEcpmInfo>emptyList();
    }

    public List<String> getAdLoadInfoList() {
        return mLoadInfos;
    }
}
