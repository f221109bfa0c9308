package com.dalraria.login.callback;

import com.dalraria.login.data.XWZUserInfo;

/**
 * 登录回调
 *
 */
public interface XWZLoginCallback {
    /**
     * 登录成功回调
     * @param userInfo 用户信息
     */
    void onSuccess(XWZUserInfo userInfo);

    /**
     * 登录失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);
}
