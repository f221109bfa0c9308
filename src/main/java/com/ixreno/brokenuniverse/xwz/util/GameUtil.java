/*
 * Reads the installed package's versionCode.
 */
package com.ixreno.brokenuniverse.xwz.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 游戏信息工具类
 */
public class GameUtil {

    /**
     * 获取已安装应用的versionCode，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up the app's own package, so NameNotFoundException is not expected. Returning
            // 0 is the fallback if it happens.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
