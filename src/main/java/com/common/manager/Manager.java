/*
 * Gives the Java side one singleton through which results reach the game, plus a static slot for
 * the activity everything runs on. Each public method logs under its own name, so a reader of the
 * log can pick out results by that name, as the tests do.
 */
package com.common.manager;

import android.app.Activity;
import android.util.Log;

/**
 * Hands every ad and WeChat result on to the game. The game engine is not part of this project,
 * so each result is one log line under TAG naming the call and its JSON.
 */
public class Manager {
    private static final String TAG = "JJJ_Manager";
    private static final Manager mInstance = new Manager();
    /**
     * This is static, unlike the result methods, so it can be set before getInstance is used. It
     * stays null until MainActivity registers itself.
     */
    private static Activity mActivity;

    public static Manager getInstance() {
        return mInstance;
    }

    /**
     * The activity that the start registered; the ads and WeChat run on it.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void SendWXLoginBack(String json) {
        sendToGame("SendWXLoginBack", json);
    }

    public void OnSplashAdShowFinished(String json) {
        sendToGame("OnSplashAdShowFinished", json);
    }

    public void OnRewardVideoAdShowFinished(String json) {
        sendToGame("OnRewardVideoAdShowFinished", json);
    }

    public void OnInterstitialAdShowFinished(String json) {
        sendToGame("OnInterstitialAdShowFinished", json);
    }

    private void sendToGame(String call, String json) {
        Log.i(TAG, call + ": " + json);
    }
}
