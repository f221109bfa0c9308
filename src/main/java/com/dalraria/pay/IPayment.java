package com.dalraria.pay;

import com.dalraria.pay.callback.PrepareOrderCallback;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.data.BasePayInfo;
import com.dalraria.pay.data.PrepareOrderResponseData;

/**
 * Contract for one payment channel. Of these methods, XWZPay calls only doPay, on the
 * AbstractPayment it built for the chosen channel.
 */
public interface IPayment {
    /**
     * 生成支付信息给sdk
     *
     * @param data 服务端返回的支付信息
     * @return 生成好的支付信息
     */
    BasePayInfo generatePayInfo(PrepareOrderResponseData data);

    /**
     * 调起app支付
     *
     * @param payInfo 支付信息
     */
    void launchPay(BasePayInfo payInfo);

    /**
     * 创建支付订单
     *
     * @param itemId  商品id
     * @param price   价格
     * @param extra   附加参数
     */
    void prepareOrder(String itemId, int price, String extra, PrepareOrderCallback callback);

    /**
     * 发起一笔支付
     * @param itemId  商品id
     * @param price   价格
     * @param extra   附加参数
     */
    void doPay(String itemId, int price, String extra, XWZPayCallback callback);
}
