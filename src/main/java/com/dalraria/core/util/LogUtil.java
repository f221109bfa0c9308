/*
 * Writes debug and error messages to Android's log under one fixed tag, and does nothing when
 * XWZConfig.SHOW_LOG is false, so callers can log unconditionally.
 */
package com.dalraria.core.util;

import android.util.Log;

import com.dalraria.XWZConfig;

/**
 * @description 打印日志的工具类
 */
public class LogUtil {

    /**
     * 输出debug日志
     *
     * @param string 日志内容
     */
    public static void d(String string) {
        if (!XWZConfig.SHOW_LOG) {
            return;
        }
        Log.d("XWZGameLib", string);
    }

    /**
     * 输出error日志
     *
     * @param string 日志内容
     */
    public static void e(String string) {
        if (!XWZConfig.SHOW_LOG) {
            return;
        }
        Log.e("XWZGameLib", string);
    }

}
