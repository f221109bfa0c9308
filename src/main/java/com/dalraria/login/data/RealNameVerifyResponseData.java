/*
 * Holder for a real-name check reply: a status code, an error text and an isMan int, each with a
 * plain getter and setter and no checks.
 */
package com.dalraria.login.data;

public class RealNameVerifyResponseData {

    private int code;
    private String error;
    private int isMan;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsMan() {
        return isMan;
    }

    public void setIsMan(int isMan) {
        this.isMan = isMan;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
