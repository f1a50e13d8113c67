/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.slot;

/** The stand-in ads render nothing from a slot's settings, so the builder keeps none. */
public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setTimeOut(int timeOut) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setSplashPreLoad(boolean preLoad) { return this; }
        public Builder setSplashButtonType(int type) { return this; }
        public Builder setDownloadType(int type) { return this; }
        public Builder setForceLoadBottom(boolean force) { return this; }
        public Builder setBidNotify(boolean bidNotify) { return this; }
        public Builder setSplashShakeButton(boolean shake) { return this; }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
