/*
 * Reply to placing an order: a status code, an error text and the order id, followed by either
 * Alipay's order string or the seven WeChat fields. WXPayInfo.initPayReq copies those seven into a
 * PayReq one for one, so a field left empty here reaches WeChat empty.
 */
package com.dalraria.pay.data;

/**
 * 下单响应JSON对应实体类：支付宝返回aliPayInfo，微信返回调起支付的参数
 */
public class PrepareOrderResponseData {

    private int code;
    private String error;
    private int orderId;
    private String aliPayInfo;

    /**
     * WeChat-only fields, each copied into the PayReq field of the same name.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getAliPayInfo() {
        return aliPayInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
