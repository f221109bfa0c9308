/*
 * Starts the GroMore mediation ad SDK with the app id and app name from GameConfig, building a
 * fresh config object on each call.
 */
package com.ixreno.brokenuniverse.xwz.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.ixreno.brokenuniverse.xwz.GameConfig;

/**
 * GroMore SDK 初始化
 */
public class GMAdManagerHolder {

    public static void init(Context context) {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(GameConfig.GROMORE_APPID)
                .setAppName(GameConfig.GROMORE_APPNAME)
                .build());
    }
}
