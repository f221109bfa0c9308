package com.dalraria.pay.callback;

import com.dalraria.pay.data.XWZQueryOrderResponseData;

/**
 * 查询指定订单回调
 */

public interface XWZQueryOrderCallback {
    /**
     * 查询成功
     */
    void onSuccess(XWZQueryOrderResponseData data);
    /**
     * 查询失败
     * @param code 错误码
     * @param error 错误信息
     */
    void onError(int code, String error);
}
