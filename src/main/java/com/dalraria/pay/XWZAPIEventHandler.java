/*
 * Handles WeChat Open SDK replies for a host that owns the Activity: the host passes that Activity
 * as context, calls onCreate with the launch intent and onNewIntent for later ones. A pay response
 * becomes a PayResultEnum sent to the payment XWZPay currently holds. Every response then finishes
 * the context, which must therefore be an Activity.
 */
package com.dalraria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalraria.XWZInstance;
import com.dalraria.pay.enums.PayResultEnum;

/**
 * 微信支付回调处理类
 */
public class XWZAPIEventHandler implements IWXAPIEventHandler {
    private IWXAPI iwxapi;
    private Context context;

    public XWZAPIEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Must run before onNewIntent, since it creates iwxapi; the app id is registered before the
     * intent is handled.
     */
    public void onCreate(Intent intent) {
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(XWZInstance.get().getConfig().wxAppId);
        iwxapi.handleIntent(intent, this);
    }

    public void onNewIntent(Intent intent) {
        iwxapi.handleIntent(intent, this);
    }

    public void onRequest(BaseReq req) {
        onReq(req);
    }

    public void onResponse(BaseResp resp) {
        onResp(resp);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are mapped; for example errCode -2 gives CANCEL, and any code other
        // than 0, -2 or -4 gives ERROR.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEnum payResultEnum;
            switch (resp.errCode) {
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
            // Depends on XWZPay.pay having set a payment; the result goes to the payment from the
            // latest pay call.
            XWZInstance.get().getPay().getPayment().onPayResult(payResultEnum);
        }

        ((Activity) context).finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }
}
