/*
 * Reads the display size in pixels from the Context's resources.
 */
package com.ixreno.brokenuniverse.xwz.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息工具类
 */
public class ScreenUtil {

    /**
     * 获取屏幕尺寸
     *
     * @return [宽, 高]，单位像素
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 is the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
