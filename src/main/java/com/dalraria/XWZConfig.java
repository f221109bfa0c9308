/*
 * Holds the SDK settings: the app ids and Application passed to the constructor, the secret and
 * log switch kept in statics that every instance shares, device fields that XWZInstance.init
 * fills, and fields filled after login. The server address is read from a system property on each
 * call, so changing the property later still takes effect.
 */
package com.dalraria;

import android.app.Application;

/**
 * @description 小丸子游戏 SDK 配置
 */
public class XWZConfig {

    /**
     * 服务器地址的系统属性名，未设置时使用 DEFAULT_BASE_URL
     */
    public static final String BASE_URL_PROPERTY = "xwz.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /**
     * 签名所有请求的密钥，由构造方法设置
     */
    public static String APP_SECRET;
    /**
     * 是否输出日志
     */
    public static boolean SHOW_LOG;

    public String xwzAppId;
    public String wxAppId;
    public Application application;

    // 登录后由服务器返回
    public String uid;
    public String openId;
    public String serverId;

    // 设备信息，初始化时填写
    public int trackPlatform;
    public String androidId;
    public String oaid;
    public String imei;
    public String mac;
    public String model;
    public String ua;

    public XWZConfig(String xwzAppId, String appSecret, String wxAppId, Application application) {
        this.xwzAppId = xwzAppId;
        this.wxAppId = wxAppId;
        this.application = application;
        // The secret is static, so constructing a second config replaces it for all code that
        // reads XWZConfig.APP_SECRET.
        APP_SECRET = appSecret;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * 实名认证与其它接口在同一服务器
     */
    public static String getRealNameAuthenticationUrl() {
        return getBaseUrl();
    }
}
