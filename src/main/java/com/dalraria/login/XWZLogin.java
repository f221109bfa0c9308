/*
 * Calls the SDK's game server for login, real-name verification and user-data submission, each
 * through HTTPUtils with a key-sorted parameter map that HTTPUtils signs. Login stores serverId,
 * openId and uid into the shared XWZConfig, and the other two calls read them back, so login must
 * run first for them to send those identifiers. Every reply becomes a callback result: transport
 * errors give NETWORK_ERROR, a null parsed body gives RESPONSE_ERROR, and a nonzero server code is
 * passed on with the server's error text.
 */
package com.dalraria.login;

import android.app.Activity;

import com.dalraria.XWZConfig;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.network.HTTPUtils;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.core.util.CommonUtil;
import com.dalraria.core.util.DeviceInfoUtil;
import com.dalraria.login.callback.XWZLoginCallback;
import com.dalraria.login.callback.XWZRealNameVerifyCallback;
import com.dalraria.login.callback.XWZSubmitUserDataCallback;
import com.dalraria.login.data.LoginResponseData;
import com.dalraria.login.data.RealNameVerifyResponseData;
import com.dalraria.login.data.SubmitUserDataResponseData;
import com.dalraria.login.data.XWZRealNameVerifyResponseData;
import com.dalraria.login.data.XWZUserInfo;
import com.dalraria.track.data.TrackLaunchData;

import java.util.Map;
import java.util.TreeMap;

public class XWZLogin {

    /**
     * Built from the application context and reused for every login; the other two calls create
     * their own HTTPUtils from the activity.
     */
    private HTTPUtils httpUtils;
    private XWZConfig config;

    public XWZLogin(XWZConfig config) {
        this.config = config;
        this.httpUtils = new HTTPUtils(config.application);
    }

    /**
     * 登录接口
     *
     * @param activity 上下文
     * @param gameVerCode 游戏版本码
     * @param serverId 游戏服ID
     * @param userData 游戏拓展数据
     * @param callback success 返回用户基本信息，error 返回错误信息
     */
    public void login(final Activity activity, String gameVerCode, String serverId, String userData, final XWZLoginCallback callback) {

        // With no callback there is nowhere to deliver the result, so no request is sent at all.
        if (callback == null) {
            return;
        }

        // TreeMap keeps keys alphabetical, which fixes the order of the signed string HTTPUtils
        // builds: game_id, launch, openid, server_id, unionid, ver.
        Map<String, String> map = new TreeMap<>();
        // The openid sent here is DeviceInfoUtil.getDeviceId's value; on success the server's
        // openid replaces config.openId.
        String openid = DeviceInfoUtil.getDeviceId(activity);
        map.put("openid", openid);
        map.put("ver", gameVerCode);
        map.put("unionid", CommonUtil.parseParam(CommonUtil.encodeToString(userData)));
        map.put("server_id", serverId);

        String launch = TrackLaunchData.createEncodeLaunch(openid, config.trackPlatform, config.androidId, config.oaid, config.imei, config.mac, config.model, config.ua);
        map.put("launch", launch);

        map.put("game_id", config.xwzAppId);

        // Stored before the request is sent, so it is kept even when login fails; submitUserData
        // reads it later.
        config.serverId = serverId;

        String baseUrl = XWZConfig.getBaseUrl();
        String url = baseUrl + "/1.0.2/User/Login2";
        // get delivers these callbacks on OkHttp's worker thread, so XWZLoginCallback also runs
        // off the UI thread.
        httpUtils.get(activity, map, url, new HttpDataResponse<LoginResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(LoginResponseData data) {
                if (data == null) {
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                    return;
                }
                if (data.getCode() == 0) {
                    config.openId = data.getOpenid();
                    config.uid = data.getUid();
                    // Any nonzero adult value counts as adult, and 2 additionally marks a verified
                    // adult: adult=1 gives isAdult true and isVerifiedAdult false.
                    boolean isAdult = data.getAdult() != 0;
                    boolean isVerifiedAdult = data.getAdult() == 2;
                    boolean isNewbie = data.getNewbie() == 1;

                    // Decodes user_data with CommonUtil.decodeToString, the counterpart of
                    // encodeToString applied to userData in the request.
                    String userData = CommonUtil.decodeToString(data.getUser_data());
                    XWZUserInfo userInfo = XWZUserInfo.create(isAdult, isVerifiedAdult, isNewbie, data.getUid(), data.getOpenid(), userData, data.getRtime(), data.getToday());
                    callback.onSuccess(userInfo);
                } else {
                    callback.onError(data.getCode(), data.getError());
                }
            }
        });

    }

    /**
     * 实名认证
     *
     * @param activity 上下文
     * @param idCard 身份证号
     * @param name 姓名
     * @param callback onSuccess 验证成功；onFail 验证失败
     */
    public void realNameVerify(final Activity activity, String idCard, String name, final XWZRealNameVerifyCallback callback) {
        if (callback == null) {
            return;
        }

        Map<String, String> map = new TreeMap<>();

        map.put("game_id", config.xwzAppId);
        // Reads the openId stored by a successful login.
        map.put("openid", config.openId);
        map.put("type", "2");

        map.put("id", CommonUtil.parseParam(CommonUtil.encodeToString(idCard)));
        map.put("name", CommonUtil.parseParam(CommonUtil.encodeToString(name)));

        String baseUrl = XWZConfig.getRealNameAuthenticationUrl();
        String url = baseUrl + "/1.0.1/IdCards/IDCheck";
        new HTTPUtils(activity).get(activity, map, url, new HttpDataResponse<RealNameVerifyResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onFail(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(RealNameVerifyResponseData data) {
                if (data == null) {
                    callback.onFail(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                    return;
                }
                int code = data.getCode();

                if (code == 0) {
                    // The boolean passed is true only when getIsMan() returns exactly 2.
                    XWZRealNameVerifyResponseData responseData = new XWZRealNameVerifyResponseData(data.getIsMan() == 2);
                    callback.onSuccess(responseData);
                } else if (code == -102) {
                    callback.onFail(XWZErrorEnum.ID_NAME_NOT_MATCH.getCode(), XWZErrorEnum.ID_NAME_NOT_MATCH.getDesc());
                } else {
                    callback.onFail(code, data.getError());
                }
            }
        });
    }

    /**
     * 提交用户信息
     *
     * @param activity 上下文
     * @param userData 用户数据
     * @param callback onSuccess 提交成功；onError 提交失败
     */
    public void submitUserData(final Activity activity, String userData, final XWZSubmitUserDataCallback callback) {

        Map<String, String> map = new TreeMap<>();

        map.put("game_id", config.xwzAppId);
        map.put("openid", config.openId);
        // server_id is the value stored by the most recent login call; the keys sort as data,
        // game_id, openid, server_id.
        map.put("server_id", config.serverId);

        map.put("data", CommonUtil.parseParam(CommonUtil.encodeToString(userData)));

        String baseUrl = XWZConfig.getBaseUrl();
        String url = baseUrl + "/1.0.2/User/SignData";
        // post delivers these callbacks on the activity's UI thread, unlike login and
        // realNameVerify.
        new HTTPUtils(activity).post(activity, map, url, new HttpDataResponse<SubmitUserDataResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(SubmitUserDataResponseData data) {
                if (data == null) {
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                    return;
                }
                int code = data.getCode();
                // Only code 0 counts as success; any other code goes to onError with the server's
                // error text.
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(data.getCode(), data.getError());
                }
            }
        });
    }
}
