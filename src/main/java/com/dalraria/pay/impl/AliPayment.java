/*
 * Alipay channel of the payment flow: prepareOrder asks the server's Alipay prepay endpoint for an
 * order, generatePayInfo wraps its order string, and launchPay runs the SDK's PayTask on a worker
 * thread. The result map is posted to mHandler on the main looper. mHandler turns its resultStatus
 * into a PayResultEnum and hands it to onPayResult.
 */
package com.dalraria.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalraria.XWZConfig;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.core.util.CommonUtil;
import com.dalraria.pay.callback.PrepareOrderCallback;
import com.dalraria.pay.data.AliPayInfo;
import com.dalraria.pay.data.AlipayResult;
import com.dalraria.pay.data.BasePayInfo;
import com.dalraria.pay.data.PrepareOrderResponseData;
import com.dalraria.pay.enums.PayResultEnum;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付接口实现类
 */

public class AliPayment extends AbstractPayment {

    private static final int SDK_PAY_FLAG = 1;

    public AliPayment(Context context, XWZConfig config) {
        super(context, config);
    }

    /**
     * Sends uid, item_id, the encoded extra as attach, game_id and type. Code 0 passes the
     * response on, other codes forward the server's code and error, a null body gives
     * RESPONSE_ERROR, and a request exception gives NETWORK_ERROR.
     */
    @Override
    public void prepareOrder(String itemId, int price, String extra, final PrepareOrderCallback callback) {
        Map<String, String> param = new TreeMap<>();
        param.put("uid", this.config.uid);
        param.put("item_id", itemId);
        param.put("attach", CommonUtil.parseParam(CommonUtil.encodeToString(extra)));
        param.put("game_id", this.config.xwzAppId);
        param.put("type", "1");

        String url = XWZConfig.getBaseUrl() + "/1.0.1/AliPay/PrePay";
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
        AliPayInfo aliPayInfo = new AliPayInfo();
        aliPayInfo.initPayReq(data);
        return aliPayInfo;
    }

    /**
     * PayTask.payV2 blocks until the payment finishes and returns its result map. It therefore
     * runs on a new thread, and the map is posted to the main-looper handler instead of being
     * handled here.
     */
    @Override
    public void launchPay(final BasePayInfo payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String,String> result = alipay.payV2((String) payInfo.getPayInfo(),false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Bound to the main looper, so onPayResult, and the polling handler it may create, run on the
     * main thread no matter which thread ran payV2.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    PayResultEnum payResultEnum;
                    // TextUtils.equals accepts a null status, so a missing resultStatus falls to
                    // ERROR; this class never yields AUTH_DENIED.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payResultEnum = PayResultEnum.SUCCESS;
                    } else if (TextUtils.equals(resultStatus, "6001")){
                        payResultEnum = PayResultEnum.CANCEL;
                    } else {
                        payResultEnum = PayResultEnum.ERROR;
                    }
                    onPayResult(payResultEnum);
                    break;
                }
                default:
                    break;
            }
        };
    };
}
