/*
 * Builds the message that native code hands to Unity: a numeric code, a message text and optional
 * data, serialized to a flat JSON object by getJson. The success factory uses code 0 with
 * "success", and the adMessage factories take the code, and by default the text, from an
 * AdCodeEnum value.
 */
package com.ixreno.brokenuniverse.xwz.data;

import com.google.gson.Gson;
import com.ixreno.brokenuniverse.xwz.ad.AdCodeEnum;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生传递给Unity的消息体
 *
 */
public class NativeUnityMessage {
    private int code;
    private String message;
    private Object data;
    private Gson gson;

    public NativeUnityMessage(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
        gson = new Gson();
    }

    public static NativeUnityMessage success(Object data) {
        return new NativeUnityMessage(0, "success", data);
    }

    public static NativeUnityMessage adMessage(AdCodeEnum adCode, Object data) {
        return new NativeUnityMessage(adCode.getCode(), adCode.getDesc(), data);
    }

    public static NativeUnityMessage adMessage(AdCodeEnum adCode, String message, Object data) {
        return new NativeUnityMessage(adCode.getCode(), message, data);
    }

    /**
     * String data goes under the key "param". Any other object is flattened by reflection: each
     * field declared in its own class, not inherited fields, becomes a top-level key, so a field
     * named code or message overwrites those entries. For example, success(obj) where obj has a
     * field coins = 5 gives {"code":0,"message":"success","coins":5}, with key order not fixed.
     */
    public String getJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        if (data != null) {
            if (data instanceof String) {
                map.put("param", data);
            } else {
                Class<?> objClass = data.getClass();
                Field[] declaredFields = objClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    try {
                        map.put(fieldName, field.get(data));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return gson.toJson(map);
    }

}
