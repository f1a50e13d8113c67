/*
 * Checks the splash placement from start to end. MainActivity's intent opens SplashVideoAd, whose
 * ad loads, shows in R.id.splash_ad_container and reports through Manager when it ends. The tests
 * cover a normal dismissal, an ad that fails to show because the screen is not yet visible and is
 * loaded again, and a skipped or failed ad. In every case the splash activity must finish.
 */
package com.bravilio.wordsOcean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.bravilio.wordsOcean.ads.SplashVideoAd;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /** The start opens the splash screen, and Android starts it; the ad then loads and shows. */
    private static SplashVideoAd startAppToSplash() {
        Results.startApp();
        // The splash activity is built from the intent MainActivity started, so it runs just as
        // the start launched it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashVideoAd splash = Robolectric.buildActivity(SplashVideoAd.class, intent).setup().get();
        Results.runMainLooper(StandInAd.LOAD_MS);
        return splash;
    }

    @Test
    public void startShowsTheSplashAdAndReportsItsDismissal() {
        SplashVideoAd splash = startAppToSplash();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        // One child, because the ad's view has been added to the container.
        assertEquals(1, container.getChildCount());

        // Lets the ad run its full length so it ends on its own.
        Results.runMainLooper(GMSplashAd.SHOW_DURATION_MS);

        List<String> results = Results.of("OnSplashAdShowFinished");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("{\"status\":true,\"adInfo\":\"GMAdEcpmInfo{"));
        assertTrue(results.get(0).contains("YOUR_SPLASH_AD_UNIT_ID"));
        assertTrue(splash.isFinishing());
        // The ad's view has been removed from the container after the ad ended.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashAdThatFailsToShowLoadsAgainAndShows() {
        Results.startApp();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Created, started and resumed but not made visible, so the ad that loads next has no
        // visible screen to show on.
        ActivityController<SplashVideoAd> splash = Robolectric.buildActivity(SplashVideoAd.class, intent).create().start().resume();
        // Loaded before the screen is up, the ad fails to show.
        Results.runMainLooper(StandInAd.LOAD_MS);
        splash.visible();
        Results.runMainLooper(StandInAd.LOAD_MS + GMSplashAd.SHOW_DURATION_MS);

        List<String> results = Results.of("OnSplashAdShowFinished");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("{\"status\":true"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void skippedOrFailedSplashAdReportsFalseAndCloses() {
        SplashVideoAd skipped = startAppToSplash();
        ((FrameLayout) skipped.findViewById(R.id.splash_ad_container)).getChildAt(0).performClick();
        // Clicking the ad's view skips it, and the splash finishes at once with status false.
        assertTrue(skipped.isFinishing());

        SplashVideoAd.init("");
        // Built without the start's intent. init("") has set an empty unit ID, so the load fails
        // and the activity finishes.
        SplashVideoAd failed = Robolectric.buildActivity(SplashVideoAd.class).setup().get();
        Results.runMainLooper(StandInAd.LOAD_MS);
        assertTrue(failed.isFinishing());

        Results.runMainLooper(GMSplashAd.SHOW_DURATION_MS);
        assertEquals(Arrays.asList("{\"status\":false}", "{\"status\":false}"), Results.of("OnSplashAdShowFinished"));
    }
}
