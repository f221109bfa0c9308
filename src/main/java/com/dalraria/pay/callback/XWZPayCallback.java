package com.dalraria.pay.callback;

import com.dalraria.pay.data.XWZPayResponseData;

/**
 * 支付回调接口
 */

public interface XWZPayCallback {
    /**
     * 支付成功
     */
    void onSuccess(XWZPayResponseData data);
    /**
     * 支付失败
     * @param code 错误码
     * @param error 错误信息
     */
    void onError(int code, String error);
}
