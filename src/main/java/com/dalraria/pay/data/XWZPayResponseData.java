/*
 * Paid-order data handed to the game's pay callback. Only the product id and the price have
 * getters here.
 */
package com.dalraria.pay.data;

/**
 * 支付成功后返回给游戏的订单信息
 */
public class XWZPayResponseData {
    private int orderId;
    private String productId;
    private int count;
    /**
     * 价格，单位分
     */
    private int price;
    private String extra;

    /**
     * Stores all five values exactly as given, without any checks.
     */
    public XWZPayResponseData(int orderId, String productId, int count, int price, String extra) {
        this.orderId = orderId;
        this.productId = productId;
        this.count = count;
        this.price = price;
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }
}
