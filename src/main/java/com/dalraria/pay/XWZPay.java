/*
 * Entry point for payments and order queries against the game server. pay chooses a WeChat or
 * Alipay payment by channel string, keeps it in the payment field and starts it; the WeChat reply
 * handlers later reach that same object through getPayment. The three order methods share one
 * pattern: build key-sorted parameters from the config, issue a GET through httpUtils, and report
 * onSuccess when the reply code is 0 or onError otherwise.
 */
package com.dalraria.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.dalraria.XWZConfig;
import com.dalraria.core.enums.XWZErrorEnum;
import com.dalraria.core.network.HTTPUtils;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.core.util.LogUtil;
import com.dalraria.pay.callback.XWZGetPaidOrderCallback;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.callback.XWZQueryOrderCallback;
import com.dalraria.pay.callback.XWZUpdateOrderGiveStatusCallback;
import com.dalraria.pay.data.XWZGetPaidOrderResponseData;
import com.dalraria.pay.data.XWZQueryOrderResponseData;
import com.dalraria.pay.data.XWZUpdateOrderGiveStatusResponseData;
import com.dalraria.pay.impl.AbstractPayment;
import com.dalraria.pay.impl.AliPayment;
import com.dalraria.pay.impl.WXPayment;

import java.util.Map;
import java.util.TreeMap;

public class XWZPay {

    protected HTTPUtils httpUtils;

    private AbstractPayment payment;
    private XWZConfig config;

    /**
     * httpUtils is built once from the configured application and reused by every request below.
     */
    public XWZPay(XWZConfig config) {
        this.config = config;
        httpUtils = new HTTPUtils(config.application);
    }

    /**
     * 支付接口
     *
     * @param channel "wechatpay":微信支付  "alipay":支付宝支付
     * @param itemId  商品id
     * @param price   订单价格
     * @param extra   附加参数
     * @param callback 支付结果回调
     */
    public void pay(Activity activity, String channel, String itemId, int price, String extra, XWZPayCallback callback) {

        // Channel matching is exact and case-sensitive, so "WechatPay" falls through to the
        // unsupported branch.
        if ("wechatpay".equals(channel)) {
            // A WeChat payment cannot start without an app id, so an empty or null wxAppId is
            // reported before any payment object is created.
            if (TextUtils.isEmpty(config.wxAppId)) {
                callback.onError(XWZErrorEnum.WXAPPID_NOT_EXIST.getCode(), XWZErrorEnum.WXAPPID_NOT_EXIST.getDesc());
                return;
            }

            // Each call replaces the stored payment, so a reply arriving after a second pay call
            // is delivered to the newer payment.
            payment = new WXPayment(activity, config);
        } else if ("alipay".equals(channel)) {
            payment = new AliPayment(activity, config);
        } else {
            LogUtil.e("invalid channel");
            callback.onError(XWZErrorEnum.NOT_SUPPORT_CHANNEL.getCode(), XWZErrorEnum.NOT_SUPPORT_CHANNEL.getDesc());
            return;
        }

        payment.doPay(itemId, price, extra, callback);
    }

    /**
     * 变更订单的发货状态为已发货
     * @param orderId 订单id
     * @param callback 回调
     */
    public void updateOrderGiveState(Activity activity, String orderId, XWZUpdateOrderGiveStatusCallback callback) {
        // With no callback there is nowhere to report, so the method returns without sending a
        // request.
        if (callback == null) {
            return;
        }

        // TreeMap keeps the parameters ordered by key (game_id, order_id, uid) whatever the put
        // order.
        Map<String, String> params = new TreeMap<>();
        params.put("game_id", config.xwzAppId);
        params.put("uid", config.uid);
        // String.valueOf on a null orderId yields the text "null" rather than throwing.
        params.put("order_id", String.valueOf(orderId));
        String url = XWZConfig.getBaseUrl() + "/1.0.1/User/OrderHasBeenGiven";
        httpUtils.get(activity, params, url, new HttpDataResponse<XWZUpdateOrderGiveStatusResponseData>() {
            @Override
            public void onError(Exception e) {
                // Network failures use the exception message as the text, which may be null.
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(XWZUpdateOrderGiveStatusResponseData data) {
                if(data != null){
                    if(data.getCode() == 0){
                        callback.onSuccess(data);
                    } else {
                        // A non-zero server code is passed on with an empty message, whereas the
                        // two queries below forward the server's error text.
                        callback.onError(data.getCode(), "");
                    }
                }else{
                    // A null parsed reply is reported as RESPONSE_ERROR, kept apart from a network
                    // failure.
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                }
            }
        });
    }

    /**
     * 查询订单
     *
     * @param orderId 订单id
     * @param callback 回调
     */
    public void queryOrderStatus(Activity activity, int orderId, XWZQueryOrderCallback callback) {
        if (callback == null) {
            return;
        }

        Map<String, String> params = new TreeMap<>();
        // The int id is sent as decimal text, e.g. 42 becomes "42"; this query sends no uid.
        params.put("order_id", String.valueOf(orderId));
        params.put("game_id", config.xwzAppId);
        String url = XWZConfig.getBaseUrl() + "/1.0.1/Base/GetPayOrderOne";
        httpUtils.get(activity, params, url, new HttpDataResponse<XWZQueryOrderResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(XWZQueryOrderResponseData data) {
                if(data != null){
                    // Only code 0 counts as success; any other code, e.g. 1, goes to onError with
                    // the server's error text.
                    if(data.getCode() == 0){
                        callback.onSuccess(data);
                    }else{
                        callback.onError(data.getCode(), data.getError());
                    }
                }else{
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                }
            }
        });
    }

    /**
     * 获取已提交收费的订单列表
     * @param callback 回调
     */
    public void getPaidOrders(Activity activity, XWZGetPaidOrderCallback callback) {
        if (callback == null) {
            return;
        }

        Map<String, String> params = new TreeMap<>();
        // Lists orders by the configured uid and game id, so no order id is needed.
        params.put("uid", config.uid);
        params.put("game_id", config.xwzAppId);
        String url = XWZConfig.getBaseUrl() + "/1.0.1/Base/GetPayOrder";
        httpUtils.get(activity, params, url, new HttpDataResponse<XWZGetPaidOrderResponseData>() {
            @Override
            public void onError(Exception e) {
                callback.onError(XWZErrorEnum.NETWORK_ERROR.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(XWZGetPaidOrderResponseData data) {
                if(data != null){
                    if(data.getCode() == 0){
                        callback.onSuccess(data);
                    }else{
                        callback.onError(data.getCode(), data.getError());
                    }
                }else{
                    callback.onError(XWZErrorEnum.RESPONSE_ERROR.getCode(), XWZErrorEnum.RESPONSE_ERROR.getDesc());
                }
            }
        });
    }

    /**
     * Returns the payment set by the latest pay call, or null if no call has yet chosen a valid
     * channel; the WeChat handlers call onPayResult on it.
     */
    public AbstractPayment getPayment() {
        return payment;
    }
}
