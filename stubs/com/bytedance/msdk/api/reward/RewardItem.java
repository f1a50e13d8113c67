/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> mCustomData;

    public RewardItem(Map<String, Object> customData) {
        mCustomData = customData;
    }

    public Map<String, Object> getCustomData() {
        return mCustomData;
    }
}
