/*
 * Maps each SDK failure to a Chinese description and a negative integer code; the login flow
 * passes getCode() and getDesc() to its callbacks for network, response and ID-mismatch failures.
 */
package com.dalraria.core.enums;

/**
 * @description 小丸子游戏 SDK 返回值错误码枚举
 */
public enum XWZErrorEnum {
    NETWORK_ERROR("网络出错",-901),
    RESPONSE_ERROR("数据出错", -902),
    XWZAPPID_NOT_EXIST("xwz appId不存在", -1001),
    WXAPPID_NOT_EXIST("wechat appId不存在", -1002),
    APPSECRET_NOT_EXIST("appSecret不存在", -1003),
    INVALID_VERIFY_PARAM("实名认证参数错误", -3001),
    ID_NAME_NOT_MATCH("姓名与身份证号不匹配", -3002),

    USER_CANCEL("用户取消支付",-4003),
    AUTH_DENIED("授权被拒绝",-4004),
    PAYMENT_ERROR("支付出错",-4005),
    NOT_SUPPORT_CHANNEL("未支持该支付渠道", -4006),
    CHECK_ORDER_STATUS_TIMEOUT("支付结果检测超时", -4007);

    XWZErrorEnum(String value, int code) {
        this.desc = value;
        this.code = code;
    }

    private String desc;
    private int code;

    public String getDesc() {
        return desc;
    }

    /**
     * Each constant is one shared instance, so a setter changes the value every later getter call
     * returns, everywhere.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
