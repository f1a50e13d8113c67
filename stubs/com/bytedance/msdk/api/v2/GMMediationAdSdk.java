/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mediation config arrives on the main looper shortly after a callback is registered; from
 * then on it is there, and each registered callback is told once.
 */
public class GMMediationAdSdk {
    public static final long CONFIG_DELAY_MS = 200;

    private static final Set<GMSettingConfigCallback> sCallbacks = new LinkedHashSet<>();
    private static boolean sConfigLoaded;

    /**
     * Stays false until some callback is registered and CONFIG_DELAY_MS pass, since this stub
     * fetches nothing; the SDK loads its config after initialization whether or not anyone
     * listens.
     */
    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.add(callback);
        new Handler(Looper.getMainLooper()).postDelayed(GMMediationAdSdk::deliverConfig, CONFIG_DELAY_MS);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.remove(callback);
    }

    /** Forgets the config and the waiting callbacks, as a new process would: for tests. */
    public static void clearConfig() {
        sConfigLoaded = false;
        sCallbacks.clear();
    }

    private static void deliverConfig() {
        sConfigLoaded = true;
        for (GMSettingConfigCallback callback : new ArrayList<>(sCallbacks)) {
            sCallbacks.remove(callback);
            callback.configLoad();
        }
    }
}
