package com.dalraria.pay.callback;

import com.dalraria.pay.data.XWZGetPaidOrderResponseData;

/**
 * 获取所有充值记录回调
 */

public interface XWZGetPaidOrderCallback {
    /**
     * 获取充值记录成功
     */
    void onSuccess(XWZGetPaidOrderResponseData data);
    /**
     * 获取充值记录失败
     * @param code 错误码
     * @param error 错误信息
     */
    void onError(int code, String error);
}
