/*
 * Reply to a player-data submit: a status code and its error text.
 */
package com.dalraria.login.data;

/**
 * 提交用户数据的服务器返回
 */
public class SubmitUserDataResponseData {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
