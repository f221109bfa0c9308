package com.dalraria.core.callback;

/**
 * @description 小丸子游戏 SDK 初始化回调
 */
public interface XWZInitCallback {
    /**
     * 初始化成功回调
     */
    void onSuccess();

    /**
     * 初始化失败回调
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    void onFail(int errorCode, String errorDesc);
}
