// Stand-in for WeChat OpenSDK, a billing stand-in: no WeChat app here. A request is answered the
// way the WeChat app answers, by starting <package>.wxapi.WXPayEntryActivity with the answer in
// the intent, which handleIntent hands to the handler. It answers "user cancelled" (-2) unless a
// test's own call sets another errCode with setPayErrCode.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static final int ERR_USER_CANCEL = -2;

    private static final String EXTRA_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    private static int payErrCode = ERR_USER_CANCEL;

    /**
     * For tests only: the errCode of the next answers.
     */
    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Only checks for a non-empty id; the real call registers the app with WeChat.
                return appId != null && !appId.isEmpty();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String packageName = context.getPackageName();
                final Intent answer = new Intent()
                        .setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, payErrCode)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Reads only this stub's own extras.
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)));
                return true;
            }
        };
    }
}
