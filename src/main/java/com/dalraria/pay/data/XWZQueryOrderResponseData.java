/*
 * Reply to one order's status query: a code and an error text, plus the nested info. Callers must
 * check info for null before reading it.
 */
package com.dalraria.pay.data;

/**
 * 查询指定订单响应JSON对应实体类；订单未支付时没有info
 */
public class XWZQueryOrderResponseData {

    private int code;
    private String error;
    private XWZQueryOrderStatusInfoResponseData info;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public XWZQueryOrderStatusInfoResponseData getInfo() {
        return info;
    }

    /**
     * 已支付订单的信息
     */
    public static class XWZQueryOrderStatusInfoResponseData {
        /**
         * The field names follow the reply JSON, and itemId holds the product id. In PayTest, a
         * query of the order for product 3 returns "3" here.
         */
        private int orderId;
        private String itemId;
        /**
         * 价格，单位分
         */
        private int rmb;
        private String extra;

        public int getOrderId() {
            return orderId;
        }

        public String getItemId() {
            return itemId;
        }

        public int getRmb() {
            return rmb;
        }

        public String getExtra() {
            return extra;
        }
    }
}
