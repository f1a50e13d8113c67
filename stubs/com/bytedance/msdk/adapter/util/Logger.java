/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
