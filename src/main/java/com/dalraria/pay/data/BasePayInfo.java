/*
 * Channel pay payload: initPayReq fills it from a prepared order, and getPayInfo returns it for
 * launching.
 */
package com.dalraria.pay.data;

/**
 * 支付参数信息基类，子类实现不同的支付PayReq参数封装
 */

public abstract class BasePayInfo {

    public abstract void initPayReq(PrepareOrderResponseData data);

    public abstract Object getPayInfo();
}
