/*
 * Activity that WeChat opens to deliver a payment result: it registers the configured app id and
 * hands the launch intent and any later intent to the WeChat API. It maps a pay response's errCode
 * to a PayResultEnum for the payment held by XWZPay, and closes itself after any response.
 */
package com.dalraria.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalraria.XWZInstance;
import com.dalraria.pay.enums.PayResultEnum;

/**
 * 微信支付结果回调界面
 */

public class XWZPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iwxapi is created here, so onNewIntent can rely on it existing.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(XWZInstance.get().getConfig().wxAppId);

        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the next line handles it rather than
        // the launch one.
        setIntent(intent);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Non-pay responses skip the mapping but still reach finish; for example errCode -4 maps
        // to AUTH_DENIED.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEnum payResultEnum;
            switch (baseResp.errCode) {
                case 0:
                    payResultEnum = PayResultEnum.SUCCESS;
                    break;
                case -2:
                    payResultEnum = PayResultEnum.CANCEL;
                    break;
                case -4:
                    payResultEnum = PayResultEnum.AUTH_DENIED;
                    break;
                default:
                    payResultEnum = PayResultEnum.ERROR;
            }
            XWZInstance.get().getPay().getPayment().onPayResult(payResultEnum);
        }

        finish();
    }
}
