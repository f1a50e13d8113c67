/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api;

import android.content.Context;

public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
