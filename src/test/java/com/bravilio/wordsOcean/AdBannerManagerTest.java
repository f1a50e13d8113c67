/*
 * Checks AdBannerManager's loading: a load waits for the config and reports through the load
 * callback, and each new load replaces and retires the previous banner. It also checks that an
 * empty unit ID fails with code 40000, and that destroy stops a load still waiting on the config.
 * Every test clears the config after starting the app, so each first load begins by waiting.
 */
package com.bravilio.wordsOcean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravilio.wordsOcean.ads.AdBannerManager;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBannerManagerTest {
    private final List<String> answers = new ArrayList<>();
    private AdBannerManager manager;

    @Before
    public void setUp() {
        MainActivity activity = Results.startApp();
        // Cleared here, so every load below begins by waiting for the config.
        GMMediationAdSdk.clearConfig();
        manager = new AdBannerManager(activity, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                answers.add("failed " + adError.code);
            }

            @Override
            public void onAdLoaded() {
                answers.add("loaded");
            }
        }, new GMBannerAdListener() {
        }, null);
    }

    @Test
    public void loadWaitsForTheConfigAndReplacesThePreviousBanner() {
        manager.loadAdWithCallback("banner");
        // No banner exists yet while the config is awaited, unlike the interstitial manager, which
        // makes its ad first.
        assertNull(manager.getBannerAd());
        // The config delay plus one load time is enough for exactly one answer.
        Results.runMainLooper(GMMediationAdSdk.CONFIG_DELAY_MS + StandInAd.LOAD_MS);
        assertEquals(List.of("loaded"), answers);
        GMBannerAd first = manager.getBannerAd();
        assertTrue(first.isReady());

        manager.loadAdWithCallback("banner");
        Results.runMainLooper(StandInAd.LOAD_MS);
        assertEquals(List.of("loaded", "loaded"), answers);
        // The second load has destroyed the first banner, so that banner is no longer ready.
        assertFalse(first.isReady());
        assertNotSame(first, manager.getBannerAd());
    }

    @Test
    public void emptyIdFailsAndDestroyStopsALateConfig() {
        manager.loadAdWithCallback("");
        Results.runMainLooper(GMMediationAdSdk.CONFIG_DELAY_MS + StandInAd.LOAD_MS);
        assertEquals(List.of("failed 40000"), answers);

        GMMediationAdSdk.clearConfig();
        manager.loadAdWithCallback("banner");
        manager.destroy();
        // destroy has unregistered the config callback. When the config arrives, no load starts
        // and no second answer comes.
        Results.runMainLooper(GMMediationAdSdk.CONFIG_DELAY_MS + StandInAd.LOAD_MS);
        assertEquals(List.of("failed 40000"), answers);
        assertNull(manager.getBannerAd());
    }
}
