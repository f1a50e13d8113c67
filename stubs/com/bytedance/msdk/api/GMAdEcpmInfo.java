/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api;

/**
 * Describes one loaded ad. Every stand-in ad comes from one network, named below, whose slot id is
 * the placement's ad unit id.
 */
public class GMAdEcpmInfo {
    public static final int STAND_IN_PLATFORM_ID = 0;
    public static final String STAND_IN_ADN_NAME = "stand-in";

    private final String mRitId;
    private final String mRequestId;
    private final String mEcpm;

    public GMAdEcpmInfo(String ritId, String requestId, String ecpm) {
        mRitId = ritId;
        mRequestId = requestId;
        mEcpm = ecpm;
    }

    /**
     * These getters give the same fixed values for every ad, where the SDK reports the network,
     * bidding type and level of the ad that filled.
     */
    public int getAdNetworkPlatformId() { return STAND_IN_PLATFORM_ID; }
    public String getAdNetworkPlatformName() { return STAND_IN_ADN_NAME; }
    public String getCustomAdNetworkPlatformName() { return ""; }
    public String getAdnName() { return STAND_IN_ADN_NAME; }
    public String getAdNetworkRitId() { return mRitId; }
    public int getReqBiddingType() { return 0; }
    public String getPreEcpm() { return mEcpm; }
    public String getLevelTag() { return ""; }
    public String getErrorMsg() { return ""; }
    public String getRequestId() { return mRequestId; }

    @Override
    public String toString() {
        return "GMAdEcpmInfo{adnName=" + getAdnName() + ", ritId=" + mRitId + ", ecpm=" + mEcpm
                + ", requestId=" + mRequestId + "}";
    }
}
