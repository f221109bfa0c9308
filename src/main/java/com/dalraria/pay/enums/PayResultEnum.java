package com.dalraria.pay.enums;

/**
 * 支付结果
 */

public enum  PayResultEnum {
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 用户点击取消并返回
     */
    CANCEL,
    /**
     * 认证被拒
     */
    AUTH_DENIED,
    /**
     * 错误
     */
    ERROR
}
