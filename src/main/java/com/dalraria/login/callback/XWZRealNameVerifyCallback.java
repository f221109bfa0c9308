package com.dalraria.login.callback;

import com.dalraria.login.data.XWZRealNameVerifyResponseData;

/**
 * 实名认证回调
 */
public interface XWZRealNameVerifyCallback {

    /**
     * 实名认证成功回调
     * @param data 认证结果
     */
    void onSuccess(XWZRealNameVerifyResponseData data);

    /**
     * 实名认证失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onFail(int code, String msg);
}
