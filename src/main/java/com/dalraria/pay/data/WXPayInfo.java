/*
 * Turns a prepare-order reply into the PayReq that the WeChat SDK starts a payment with.
 */
package com.dalraria.pay.data;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付参数信息类，由下单返回生成调起微信支付的PayReq
 */
public class WXPayInfo extends BasePayInfo {

    /**
     * Null until initPayReq runs, so getPayInfo returns null if it is called first.
     */
    private PayReq payReq;

    @Override
    public void initPayReq(PrepareOrderResponseData data) {
        payReq = new PayReq();
        payReq.appId = data.getAppId();
        payReq.partnerId = data.getPartnerId();
        payReq.prepayId = data.getPrepayId();
        payReq.packageValue = data.getPackageValue();
        payReq.nonceStr = data.getNonceStr();
        payReq.timeStamp = data.getTimeStamp();
        payReq.sign = data.getSign();
    }

    @Override
    public Object getPayInfo() {
        return payReq;
    }
}
