/*
 * Reply to marking an order as delivered. It carries only a status code.
 */
package com.dalraria.pay.data;

/**
 * 更新订单发货状态响应JSON对应实体类
 */
public class XWZUpdateOrderGiveStatusResponseData {

    private int code;

    public int getCode() {
        return code;
    }
}
