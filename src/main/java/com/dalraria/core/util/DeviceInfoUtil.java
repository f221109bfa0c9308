/*
 * Gives a random id per install, created on the first call and kept in private SharedPreferences,
 * so later calls and later launches return the same value.
 */
package com.dalraria.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * @description 设备信息工具类
 */
public class DeviceInfoUtil {

    private static final String SP_NAME = "xwz_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 本次安装的设备id：首次生成后保存，之后不变
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized around this read-then-write, so two first callers cannot each
        // store a different id.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // A UUID without its four dashes, which leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
