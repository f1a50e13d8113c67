/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.slot;

/** The stand-in ads render nothing from a slot's settings, so the builder keeps none. */
public class GMAdSlotInterstitialFull {
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
