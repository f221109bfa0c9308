/*
 * Result passed to XWZRealNameVerifyCallback.onSuccess, holding one adult flag set in the
 * constructor and changeable later through setAdult.
 */
package com.dalraria.login.data;

/**
 * 实名认证结果
 *
 */
public class XWZRealNameVerifyResponseData {

    private boolean isAdult;

    public XWZRealNameVerifyResponseData(boolean isAdult) {
        this.isAdult = isAdult;
    }

    /**
     * 认证结果。成人则返回为 true，未成年则返回为 false
     * @return
     */
    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }
}
