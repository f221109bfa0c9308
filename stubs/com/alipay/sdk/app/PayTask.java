// Stand-in for Alipay's PayTask, a billing stand-in: no Alipay app here. payV2 answers "user
// cancelled" (resultStatus 6001) unless a test's own call sets paid (9000) with setPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    /**
     * For tests only.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The activity is ignored; the real PayTask uses it to open Alipay's payment page.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
