/*
 * Keeps the order string from a prepared order's Alipay field and returns it as the payload that
 * AliPayment.launchPay casts to String.
 */
package com.dalraria.pay.data;

/**
 * 支付宝支付参数信息类，保存支付宝APP支付的订单信息
 */

public class AliPayInfo extends BasePayInfo {

    private String orderInfo;

    public AliPayInfo() {
    }

    @Override
    public void initPayReq(PrepareOrderResponseData data) {
        orderInfo = data.getAliPayInfo();
    }

    @Override
    public Object getPayInfo() {
        return orderInfo;
    }
}
