/*
 * Runs the shared payment flow: doPay has the subclass prepare an order on the server, turns the
 * response into pay info, and launches the channel's payment. The channel reports back through
 * onPayResult. A success there starts CheckOrderStatusHandler polling the server for the order,
 * and any other result becomes an error code on the XWZPayCallback. doPay and onPayResult share
 * the order id and callback fields, so a second doPay before the first result arrives replaces
 * both.
 */
package com.dalraria.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalraria.XWZConfig;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.network.HTTPUtils;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.pay.IPayment;
import com.dalraria.pay.callback.PrepareOrderCallback;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.callback.XWZQueryOrderCallback;
import com.dalraria.pay.data.BasePayInfo;
import com.dalraria.pay.data.PrepareOrderResponseData;
import com.dalraria.pay.data.XWZPayResponseData;
import com.dalraria.pay.data.XWZQueryOrderResponseData;
import com.dalraria.pay.enums.PayResultEnum;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付接口抽象类
 */

public abstract class AbstractPayment implements IPayment {

    /**
     * Created for each order's first successful payment and reused for that order; resetCheckCount
     * restarts the polling count each time.
     */
    private CheckOrderStatusHandler handler = null;

    /**
     * Set by doPay and read by onPayResult, so outcomes go to the callback of the latest doPay.
     */
    private XWZPayCallback payCallback;

    /**
     * Order id from the last successful prepare; a failed prepare leaves the previous value in
     * place.
     */
    private int orderId;

    protected Context context;
    protected HTTPUtils httpUtils;
    protected XWZConfig config;

    /**
     * The context must be an Activity, because onPayResult and the subclasses' requests cast it to
     * one.
     */
    public AbstractPayment(Context context, XWZConfig config) {
        this.context = context;
        this.config = config;
        httpUtils = new HTTPUtils(context);
    }

    /**
     * The callback is stored before the order request so that onPayResult can reach it later; a
     * prepare failure goes straight to the callback, and nothing is launched.
     */
    @Override
    public void doPay(String itemId, int price, String extra, final XWZPayCallback callback) {

        payCallback = callback;

        //下单操作
        prepareOrder(itemId, price, extra, new PrepareOrderCallback() {
            @Override
            public void onSuccess(PrepareOrderResponseData data) {
                orderId = data.getOrderId();
                BasePayInfo basePayInfo = generatePayInfo(data);
                launchPay(basePayInfo);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * SUCCESS starts server polling, CANCEL and AUTH_DENIED give their own error codes, and ERROR
     * or any other value gives PAYMENT_ERROR.
     */
    public void onPayResult(PayResultEnum payResultEnum) {
        if (payResultEnum == PayResultEnum.SUCCESS) {
            // A handler is reused only while the order id matches; a new id gets a new handler on
            // the looper of the thread calling this method.
            if (handler == null || handler.orderId != orderId) {
                handler = new CheckOrderStatusHandler((Activity) context, orderId, config.xwzAppId, payCallback);
            }
            // Without the reset, a second success on a reused handler would find checkCount
            // already at 5 and report a timeout at once.
            handler.resetCheckCount();
            handler.sendEmptyMessageDelayed(1, 1000);
        } else if (payResultEnum == PayResultEnum.CANCEL){
            payCallback.onError(XWZErrorEnum.USER_CANCEL.getCode(), XWZErrorEnum.USER_CANCEL.getDesc());
        } else if (payResultEnum == PayResultEnum.AUTH_DENIED) {
            payCallback.onError(XWZErrorEnum.AUTH_DENIED.getCode(), XWZErrorEnum.AUTH_DENIED.getDesc());
        } else {
            payCallback.onError(XWZErrorEnum.PAYMENT_ERROR.getCode(), XWZErrorEnum.PAYMENT_ERROR.getDesc());
        }
    }

    /**
     * Polls one order: each what-1 message runs one query while fewer than five have run, and a
     * query that returns no info or fails schedules the next message a second later. Trace:
     * queries at about 1s, 2s, up to 5s plus network time all find no info; the sixth message then
     * sees checkCount 5, reports CHECK_ORDER_STATUS_TIMEOUT, and schedules nothing more.
     */
    public static class CheckOrderStatusHandler extends Handler {
        private XWZPayCallback callback;
        private int orderId;
        private String xwzAppId;
        private Activity activity;
        private int checkCount;
        private HTTPUtils httpUtils;

        public CheckOrderStatusHandler(Activity activity, int orderId, String xwzAppId, XWZPayCallback callback) {
            this.activity = activity;
            this.orderId = orderId;
            this.xwzAppId = xwzAppId;
            this.callback = callback;
            this.httpUtils = new HTTPUtils(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (checkCount >= 5) {
                    callback.onError(XWZErrorEnum.CHECK_ORDER_STATUS_TIMEOUT.getCode(), XWZErrorEnum.CHECK_ORDER_STATUS_TIMEOUT.getDesc());
                } else {
                    checkCount += 1;
                    queryOrderStatus(activity, orderId, new XWZQueryOrderCallback() {
                        @Override
                        public void onSuccess(XWZQueryOrderResponseData data) {
                            if (data.getInfo() != null) {
                                // Any non-null info counts as paid, and the reply is built from
                                // the server's order fields, not from the values given to doPay.
                                XWZPayResponseData responseData = new XWZPayResponseData(data.getInfo().getOrderId(), data.getInfo().getItemId(), 1, data.getInfo().getRmb(), data.getInfo().getExtra());
                                callback.onSuccess(responseData);
                            } else {
                                sendEmptyMessageDelayed(1, 1000);
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            sendEmptyMessageDelayed(1, 1000);
                        }
                    });
                }
            }
        }

        /**
         * Code 0 passes the response on, and any other code forwards the server's code and error
         * text. A null body gives RESPONSE_ERROR, and a request exception gives NETWORK_ERROR with
         * its message.
         */
        public void queryOrderStatus(Activity activity, int orderId, final XWZQueryOrderCallback callback) {
            // TreeMap orders the parameters by key, so game_id is put before order_id in the
            // request.
            Map<String, String> param = new TreeMap<>();
            param.put("order_id", String.valueOf(orderId));
            param.put("game_id", this.xwzAppId);

            String url = XWZConfig.getBaseUrl() + "/1.0.1/Base/GetPayOrderOne";
            httpUtils.get(activity, param, url, new HttpDataResponse<XWZQueryOrderResponseData>() {
                @Override
                public void onError(Exception e) {
                    callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
                }

                @Override
                public void onSuccess(XWZQueryOrderResponseData responseData) {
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

        public void resetCheckCount() {
            checkCount = 0;
        }
    }
}
