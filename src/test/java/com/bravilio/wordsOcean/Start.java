/*
 * Runs the app once as a JUnit entry point, outside a device, so the whole start can be followed
 * in the log.
 */
package com.bravilio.wordsOcean;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravilio.wordsOcean.ads.SplashVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's launcher, not a test: Robolectric stands in for Android. It launches
 * MainActivity, starts the splash screen that it opens, and runs the main looper until that has
 * closed. Run with robolectric.logging=stdout to see the log, Manager's results among it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashVideoAd splash = Robolectric.buildActivity(SplashVideoAd.class, intent).setup().get();
        // At most 100 rounds of 100 ms, about 10 s of main-looper time, so the run still ends if
        // the splash never closes.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Results.runMainLooper(100);
        }
    }
}
