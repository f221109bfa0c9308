/*
 * Keeps only resultStatus from the raw Alipay result map. A null map leaves it null.
 */
package com.dalraria.pay.data;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus 9000 为成功，6001 为用户取消
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
