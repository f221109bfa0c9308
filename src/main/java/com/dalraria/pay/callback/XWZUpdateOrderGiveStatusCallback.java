/*
 * Callback for updating an order's item-given status, receiving the response data on success or an
 * error code and message.
 */
package com.dalraria.pay.callback;

import com.dalraria.pay.data.XWZUpdateOrderGiveStatusResponseData;

/**
 * 更新订单道具领取状态
 */

public interface XWZUpdateOrderGiveStatusCallback {
    void onSuccess(XWZUpdateOrderGiveStatusResponseData data);
    void onError(int code, String error);
}
