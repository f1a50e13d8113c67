/*
 * Test helpers that read Manager's results back from Robolectric's captured log, where each result
 * is stored as "call: json" under Manager's tag.
 */
package com.bravilio.wordsOcean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would, runs its main looper and reads what Manager hands the game. */
final class Results {
    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void runMainLooper(long millis) {
        // Advances the main looper's clock by millis, running every task that falls due, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The JSON of each Manager call of this name, in order. */
    static List<String> of(String call) {
        List<String> jsons = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JJJ_Manager")) {
            if (item.msg.startsWith(call + ": ")) {
                // Skips the call name and the two characters ": " that Manager puts after it.
                jsons.add(item.msg.substring(call.length() + 2));
            }
        }
        return jsons;
    }

    /** For answers that come from another thread: runs the main looper until count have come. */
    static List<String> await(String call, int count) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, and returns whatever has come. A caller
        // asserting on the count then fails instead of hanging.
        for (int i = 0; i < 500 && of(call).size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return of(call);
    }
}
