/*
 * WeChat channel of the payment flow: prepareOrder requests an order from the server's WxPay
 * prepay endpoint, generatePayInfo builds a WXPayInfo from it, and launchPay passes the resulting
 * PayReq to the IWXAPI created in the constructor. Nothing in this class calls onPayResult;
 * launchPay only dispatches the request.
 */
package com.dalraria.pay.impl;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalraria.XWZConfig;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.core.util.CommonUtil;
import com.dalraria.pay.callback.PrepareOrderCallback;
import com.dalraria.pay.data.BasePayInfo;
import com.dalraria.pay.data.PrepareOrderResponseData;
import com.dalraria.pay.data.WXPayInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付接口
 */
public class WXPayment extends AbstractPayment {

    private IWXAPI iwxapi;

    /**
     * The API object is created with no app id and is then registered with config.wxAppId before
     * any sendReq.
     */
    public WXPayment(Context context, XWZConfig config) {
        super(context, config);
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(config.wxAppId);
    }

    /**
     * Same parameters and response handling as the Alipay channel, aimed at the WxPay prepay
     * endpoint.
     */
    @Override
    public void prepareOrder(String itemId, int price, String extra, final PrepareOrderCallback callback) {
        Map<String, String> param = new TreeMap<>();
        param.put("uid", this.config.uid);
        param.put("item_id", itemId);
        param.put("attach", CommonUtil.parseParam(CommonUtil.encodeToString(extra)));
        param.put("game_id", this.config.xwzAppId);
        param.put("type", "1");

        String url = XWZConfig.getBaseUrl() + "/1.0.1/WxPay/PrePay";
        httpUtils.get((Activity) context, param, url, new HttpDataResponse<PrepareOrderResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(PrepareOrderResponseData responseData) {
                if (responseData != null) {
                    if (responseData.getCode() == 0) {
                        callback.onSuccess(responseData);
                    } else {
                        callback.onError(responseData.getCode(), responseData.getError());
                    }
                } else {
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                }
            }
        });
    }

    @Override
    public BasePayInfo generatePayInfo(PrepareOrderResponseData data) {
        WXPayInfo wxPayInfo = new WXPayInfo();
        wxPayInfo.initPayReq(data);
        return wxPayInfo;
    }

    /**
     * Expects getPayInfo to return a PayReq; any other payload type throws a ClassCastException
     * here.
     */
    @Override
    public void launchPay(BasePayInfo basePayInfo) {
        PayReq payReq = (PayReq) basePayInfo.getPayInfo();
        iwxapi.sendReq(payReq);
    }
}
