package com.dalraria.login.callback;

/**
 * 自定义数据提交回调
 */
public interface XWZSubmitUserDataCallback {

    /**
     * 提交数据成功回调
     */
    void onSuccess();

    /**
     * 提交数据失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(int code, String msg);
}
