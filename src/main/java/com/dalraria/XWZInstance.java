/*
 * The one entry object for the SDK. init checks the config, fills its device fields and builds the
 * login, pay and track handlers, and every later call forwards to one of them. Those handlers stay
 * null until an init succeeds, so login, pay and tracking calls must come after a successful init.
 * setDebug only writes the shared static log switch, so it works at any time.
 */
package com.dalraria;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalraria.core.callback.XWZInitCallback;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.util.DeviceInfoUtil;
import com.dalraria.login.XWZLogin;
import com.dalraria.login.callback.XWZLoginCallback;
import com.dalraria.login.callback.XWZRealNameVerifyCallback;
import com.dalraria.login.callback.XWZSubmitUserDataCallback;
import com.dalraria.login.data.XWZLoginParamData;
import com.dalraria.pay.XWZPay;
import com.dalraria.pay.callback.XWZGetPaidOrderCallback;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.callback.XWZUpdateOrderGiveStatusCallback;
import com.dalraria.track.XWZTrack;

/**
 * @description 小丸子游戏 SDK 入口，登录、支付与上报都经由此类
 */
public class XWZInstance {

    /**
     * 上报平台：Android
     */
    private static final int TRACK_PLATFORM_ANDROID = 2;

    /**
     * Built eagerly, and get always returns this object, so the config and handlers are shared
     * across the whole app.
     */
    private static final XWZInstance INSTANCE = new XWZInstance();

    private XWZConfig config;
    private XWZLogin login;
    private XWZPay pay;
    private XWZTrack track;

    private XWZInstance() {
    }

    public static XWZInstance get() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        XWZConfig.SHOW_LOG = debug;
    }

    /**
     * Fails through the callback when the app id or the secret is empty. The secret is read from
     * the static on XWZConfig, not from the passed object, so the check reflects the last
     * XWZConfig constructed. On success the config's device fields are overwritten, and new
     * handlers replace any left by an earlier init.
     */
    public void init(XWZConfig config, XWZInitCallback callback) {
        if (TextUtils.isEmpty(config.xwzAppId)) {
            callback.onFail(XWZErrorEnum.XWZAPPID_NOT_EXIST.getCode(), XWZErrorEnum.XWZAPPID_NOT_EXIST.getDesc());
            return;
        }
        if (TextUtils.isEmpty(XWZConfig.APP_SECRET)) {
            callback.onFail(XWZErrorEnum.APPSECRET_NOT_EXIST.getCode(), XWZErrorEnum.APPSECRET_NOT_EXIST.getDesc());
            return;
        }
        config.androidId = Settings.Secure.getString(config.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        config.model = Build.MODEL;
        config.ua = System.getProperty("http.agent");
        config.trackPlatform = TRACK_PLATFORM_ANDROID;

        // Stored only after both checks pass, so a failed init leaves any earlier config and
        // handlers in place.
        this.config = config;
        login = new XWZLogin(config);
        pay = new XWZPay(config);
        track = new XWZTrack(config);
        callback.onSuccess();
    }

    public XWZConfig getConfig() {
        return config;
    }

    public XWZPay getPay() {
        return pay;
    }

    /**
     * Unpacks the parameter object into the three separate values that XWZLogin.login takes.
     */
    public void login(Activity activity, XWZLoginParamData param, XWZLoginCallback callback) {
        login.login(activity, param.getGameVerCode(), param.getServerId(), param.getUserData(), callback);
    }

    public void realNameVerify(Activity activity, String idCard, String name, XWZRealNameVerifyCallback callback) {
        login.realNameVerify(activity, idCard, name, callback);
    }

    public void submitUserData(Activity activity, String userData, XWZSubmitUserDataCallback callback) {
        login.submitUserData(activity, userData, callback);
    }

    /**
     * 价格由服务器按商品id决定，这里不传价格
     */
    public void pay(Activity activity, String channel, String productId, String extra, XWZPayCallback callback) {
        pay.pay(activity, channel, productId, 0, extra, callback);
    }

    public void updateOrderGiveState(Activity activity, String orderId, XWZUpdateOrderGiveStatusCallback callback) {
        pay.updateOrderGiveState(activity, orderId, callback);
    }

    public void getPaidOrders(Activity activity, XWZGetPaidOrderCallback callback) {
        pay.getPaidOrders(activity, callback);
    }

    public void trackRewardVideo(Activity activity, String from) {
        track.trackRewardVideo(activity, from);
    }

    public void trackOnlineTime(Activity activity) {
        track.trackOnlineTime(activity);
    }

    /**
     * Delegates to DeviceInfoUtil and touches no handler, so it works before init too.
     */
    public String getDeviceId(Context context) {
        return DeviceInfoUtil.getDeviceId(context);
    }
}
