/*
 * Delivery result sent to Unity: the server's code and the order id as text.
 */
package com.ixreno.brokenuniverse.xwz.data;

/**
 * 确认发货结果，发送给Unity
 */
public class UpdateOrderGiveStateData {
    private int code;
    private String orderId;

    public UpdateOrderGiveStateData(int code, String orderId) {
        this.code = code;
        this.orderId = orderId;
    }
}
