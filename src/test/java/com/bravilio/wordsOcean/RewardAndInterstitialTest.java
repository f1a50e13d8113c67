/*
 * Drives the reward and interstitial placements the way the game would, through
 * RewardVideoAd.onCreate and InterstitialAd.onCreate, and checks what Manager passes on. Each test
 * clears the config, starts the app and lets the main looper run for a second before showing
 * anything.
 */
package com.bravilio.wordsOcean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravilio.wordsOcean.ads.InterstitialAd;
import com.bravilio.wordsOcean.ads.RewardVideoAd;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.common.manager.Manager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAndInterstitialTest {
    /**
     * One second of main-looper time, enough in these tests for a config wait, a load and a show
     * to complete.
     */
    private static final long SETTLE_MS = 1000;

    @Before
    public void startApp() {
        GMMediationAdSdk.clearConfig();
        Results.startApp();
        Results.runMainLooper(SETTLE_MS);
    }

    /** The one result of the call reports the ad shown, as the game reads it. */
    private static void assertOneShownAd(String call, String adUnitId) throws Exception {
        List<String> results = Results.of(call);
        assertEquals(1, results.size());
        JSONObject json = new JSONObject(results.get(0));
        assertEquals(true, json.getBoolean("status"));
        // The adInfo field is itself a JSON string, so it is parsed a second time.
        JSONObject adInfo = new JSONObject(json.getString("adInfo"));
        assertEquals(adUnitId, adInfo.getString("mSlotId"));
        assertEquals(0, adInfo.getInt("mSdkNum"));
        assertEquals("100", adInfo.getString("publisher_revenue"));
        assertEquals(0, adInfo.getInt("mReqBiddingType"));
        assertEquals(36, adInfo.getString("mRequestId").length());
    }

    @Test
    public void rewardedVideoShowsThroughTheVerifiedReward() throws Exception {
        RewardVideoAd.onCreate();
        Results.runMainLooper(SETTLE_MS);
        assertOneShownAd("OnRewardVideoAdShowFinished", "YOUR_REWARD_AD_UNIT_ID");

        // The next ad is ready and shows at once; the one after is asked for while the background
        // load that follows that show is still on.
        RewardVideoAd.onCreate();
        // Zero time runs only what is already due. The third call therefore comes while the load
        // that followed the second show is still running.
        Results.runMainLooper(0);
        RewardVideoAd.onCreate();
        Results.runMainLooper(SETTLE_MS);
        for (String result : Results.of("OnRewardVideoAdShowFinished")) {
            assertTrue(result, result.startsWith("{\"status\":true"));
        }
        // Three calls give three successful results, so a request made during a background load is
        // still served.
        assertEquals(3, Results.of("OnRewardVideoAdShowFinished").size());
    }

    @Test
    public void interstitialShowsUntilClosed() throws Exception {
        InterstitialAd.onCreate();
        Results.runMainLooper(SETTLE_MS);
        assertOneShownAd("OnInterstitialAdShowFinished", "YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    @Test
    public void showOnAFinishedActivityReportsFalse() {
        // Finishing the registered activity makes the next show report status false.
        Manager.getActivity().finish();
        RewardVideoAd.onCreate();
        Results.runMainLooper(SETTLE_MS);

        assertEquals(Arrays.asList("{\"status\":false}"), Results.of("OnRewardVideoAdShowFinished"));
    }

    @Test
    public void failingBackgroundLoadsStopAfterTwoUntilTheNextShow() {
        // One show leaves one background load done, and a ready ad.
        InterstitialAd.onCreate();
        Results.runMainLooper(SETTLE_MS);
        // The second background load fails unreported, and none follows.
        InterstitialAd.init("");
        Results.runMainLooper(SETTLE_MS);
        assertEquals(1, Results.of("OnInterstitialAdShowFinished").size());
        // The failed load after the re-init with an empty ID is logged but reaches no Manager
        // call, so there is still only one result.
        assertEquals(1, loadErrors());
        // A show asks the destroyed manager whether its ad is ready, loads, fails, and retries twice.
        InterstitialAd.onCreate();
        Results.runMainLooper(SETTLE_MS);

        List<String> results = Results.of("OnInterstitialAdShowFinished");
        assertEquals(Arrays.asList("{\"status\":false}"), results.subList(1, results.size()));
        // The one earlier error plus this show's failed load and its two retries gives 4.
        assertEquals(4, loadErrors());
    }

    private static long loadErrors() {
        // Counts load failures by their log line under the InterstitialAd tag, because failed
        // background loads reach no Manager call.
        return ShadowLog.getLogsForTag("JJJ_InterstitialAd").stream().filter(item -> item.msg.startsWith("load interaction ad error")).count();
    }
}
