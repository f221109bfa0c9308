/*
 * Writes debug logs under the tag BrokenUniverse.
 */
package com.ixreno.brokenuniverse.xwz.util;

import android.util.Log;

/**
 * 游戏层日志工具类
 */
public class LogUtil {

    public static void showLog(String msg) {
        Log.d("BrokenUniverse", msg);
    }
}
