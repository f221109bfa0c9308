/*
 * Reads and writes single strings in a named, private SharedPreferences file.
 */
package com.ixreno.brokenuniverse.xwz.util;

import android.content.Context;

/**
 * SharedPreferences读写工具类
 */
public class LocalStorageUtil {

    /**
     * 读取字符串，未保存过时返回""
     */
    public static String getSPStringValue(Context context, String spName, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSPStringValue(Context context, String spName, String key, String value) {
        // apply writes to disk in the background, but the in-memory copy is updated at once, so an
        // immediate get sees the new value.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
