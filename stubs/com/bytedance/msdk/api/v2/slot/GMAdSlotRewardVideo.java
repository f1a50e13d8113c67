/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.slot;

/** The stand-in ads render nothing from a slot's settings, so the builder keeps none. */
public class GMAdSlotRewardVideo {
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setOrientation(int orientation) { return this; }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
