// Stand-in for WeChat OpenSDK's answer: its type and WeChat's errCode (0 paid, -2 cancelled, -4
// denied, others failed).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
