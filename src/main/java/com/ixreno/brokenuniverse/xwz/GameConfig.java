/*
 * Holds compile-time constants for the app: the user and privacy agreement page addresses, the ids
 * and channel name handed to the XWZ, Rangers, TapTap, GroMore and WeChat SDKs, and a debug switch
 * fixed at true. Every field is a public static final constant, so its value is inlined wherever
 * it is used. UnityBridge reads TAPTAP_APPID when it opens the game's TapTap page.
 */
package com.ixreno.brokenuniverse.xwz;

/**
 * 游戏信息配置
 */
public class GameConfig {

    /**
     * 用户协议url
     */
    public static final String USER_AGREEMENT_URL = "https://agreement.example/other/mcjm_app/agreement/universe/universe_user_1.html";

    /**
     * 隐私协议url
     */
    public static final String PRIVACY_AGREEMENT_URL = "https://agreement.example/other/mcjm_app/agreement/universe/universe_privacy_1.html";
    /**
     * 是否打开XWZ SDK debug 模式开关
     */
    public static final boolean XWZSDK_DEBUG_FLAG = true;

    /**
     * 小玩子中台AppId
     */
    public static final String XWZAPP_ID = "YOUR_XWZ_APP_ID";
    public static final String XWZAPP_SECRET = "YOUR_XWZ_APP_SECRET";

    /**
     * Rangers SDK AppID
     */
    public static final String RANGERS_APPID = "YOUR_RANGERS_APP_ID";

    /**
     * Rangers Channel
     */
    public static final String RANGERS_CHANNEL = "xwz";

    // TapTap
    public static final String TAPTAP_APPID = "YOUR_TAPTAP_APP_ID";
    /**
     * Kept alongside TAPTAP_APPID, but UnityBridge reads only the app id.
     */
    public static final String TAPTAP_CLIENT_ID = "YOUR_TAPTAP_CLIENT_ID";

    /**
     * GroMore SDK AppID
     */
    public static final String GROMORE_APPID = "YOUR_GROMORE_APP_ID";
    public static final String GROMORE_APPNAME = "星际炮塔";

    /**
     * Ad slot id for the GroMore rewarded video, kept apart from the app id above.
     */
    public static final String GROMORE_REWARD_VIDEO_ID = "YOUR_GROMORE_REWARD_VIDEO_ID";

    /**
     * 微信开放平台appid
     */
    public static final String WXAPP_ID = "YOUR_WX_APP_ID";

}
