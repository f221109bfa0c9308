/*
 * Holds the parsed response of the paid-orders request: a numeric code, the error text, the rtime
 * and rkey strings, and the list of order records, with plain getters and setters.
 */
package com.dalraria.pay.data;

import java.util.List;

/**
 * 获取所有充值记录响应JSON对应实体类
 */

public class XWZGetPaidOrderResponseData {
    private int code;
    private String rtime;
    private String rkey;
    private String error;
    /**
     * Each record uses the same nested type as a single-order query response, so both carry the
     * same order fields.
     */
    private List<XWZQueryOrderResponseData.XWZQueryOrderStatusInfoResponseData> list;

    public List<XWZQueryOrderResponseData.XWZQueryOrderStatusInfoResponseData> getList() {
        return list;
    }

    public void setList(List<XWZQueryOrderResponseData.XWZQueryOrderStatusInfoResponseData> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getRkey() {
        return rkey;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
