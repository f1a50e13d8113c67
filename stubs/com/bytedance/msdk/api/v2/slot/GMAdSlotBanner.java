/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

/** The stand-in ads render nothing from a slot's settings, so the builder keeps none. */
public class GMAdSlotBanner {
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setBannerSize(int bannerSize) { return this; }
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setAllowShowCloseBtn(boolean allow) { return this; }
        public Builder setBidNotify(boolean bidNotify) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return this; }
        public Builder setAdmobNativeAdOptions(Object options) { return this; }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
