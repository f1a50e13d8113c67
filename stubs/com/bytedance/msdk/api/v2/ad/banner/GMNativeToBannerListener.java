/* Stand-in for the ad mediation SDK, which is not served here: not the real SDK, only the members this project calls. */
package com.bytedance.msdk.api.v2.ad.banner;

/** The stand-in banner renders no native ads, so it tells this listener nothing. */
public interface GMNativeToBannerListener {
}
