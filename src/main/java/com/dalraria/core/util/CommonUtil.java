/*
 * Text helpers for requests: Base64 of UTF-8 text in both directions without line breaks, and URL
 * encoding of parameter values.
 */
package com.dalraria.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * @description 编码工具类
 */
public class CommonUtil {

    /**
     * UTF-8文本转为不换行的Base64
     */
    public static String encodeToString(String value) {
        return encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeToString(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    /**
     * Base64还原为UTF-8文本；服务器可能不返回数据，此时返回""
     */
    public static String decodeToString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // NO_WRAP on both the encode and the decode side keeps the two symmetric for values longer
        // than one Base64 line.
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * URL编码参数值
     */
    public static String parseParam(String value) {
        try {
            // UTF-8 is always supported, so the catch is not reached in practice. A space becomes
            // "+", so "a b" gives "a+b".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
