/*
 * Holds the numeric error codes 40000 to 40003 for load, ad, video playback and render failures.
 */
package com.bravilio.wordsOcean.ads;

public class AdConst {
    /**
     * 错误码定义
     */
    public static int LOAD_ERROR = 40000;

    public static int AD_ERROR = 40001;

    public static int VIDEO_ERROR = 40002;  //视频播放失败

    public static int RENDER_FAIL = 40003;  //渲染失败
}
