/*
 * Plain holder for a login reply: a status code, an error text, uid, openid, a user_data string,
 * the rtime and today strings, and newbie and adult values stored as ints. Each field has a plain
 * getter and setter and nothing is checked, so any field left unset stays 0 or null.
 */
package com.dalraria.login.data;

public class LoginResponseData {

    private int code;
    private String rtime;
    private String today;
    private String openid;
    private String user_data;
    private String uid;
    /**
     * XWZUserInfo holds the matching isNewPlayer and isAdult facts as booleans, so any mapping
     * from these ints has to decide which values count as true.
     */
    private int newbie;
    private int adult;
    private String error;

    public int getCode() {
        return code;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getRtime() {
        return rtime;
    }

    public String getToday() {
        return today;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getNewbie() {
        return newbie;
    }

    public void setNewbie(int newbie) {
        this.newbie = newbie;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUser_data() {
        return user_data;
    }

    public void setUser_data(String user_data) {
        this.user_data = user_data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
