/*
 * Callback for a prepare-order request, receiving either the response data or an error code and
 * message.
 */
package com.dalraria.pay.callback;

import com.dalraria.pay.data.PrepareOrderResponseData;

/**
 * 下单回调接口
 */

public interface PrepareOrderCallback {
    void onSuccess(PrepareOrderResponseData data);
    void onError(int code, String error);
}
