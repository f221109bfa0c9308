/*
 * Player data handed to XWZLoginCallback.onSuccess after login: real-name, adult and new-player
 * flags plus uid, openid, a user data string and the rtime and today strings. The static create
 * method fills every field in one call, and the setters let any single value be changed
 * afterwards.
 */
package com.dalraria.login.data;

/**
 * 登录成功后，返回的玩家信息
 *
 */
public class XWZUserInfo {
    /**
     * 实名认证是否通过
     */
    private boolean isVerifyRealName;
    /**
     * 是否成年人
     */
    private boolean isAdult;
    /**
     * 是否新用户
     */
    private boolean isNewPlayer;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 用户的openid
     */
    private String openid;
    /**
     * 动态玩家状态参数
     */
    private String userData;

    /**
     * rtime and today are kept exactly as given; nothing here parses or checks them.
     */
    private String rtime;
    private String today;

    /**
     * Builds a fresh instance and sets all eight fields through the setters in parameter order;
     * null strings are stored as null and nothing is validated.
     */
    public static XWZUserInfo create(boolean isVerifyRealName, boolean isAdult, boolean isNewPlayer, String uid, String openid, String userData, String rtime, String today) {
        XWZUserInfo userInfo = new XWZUserInfo();
        userInfo.setVerifyRealName(isVerifyRealName);
        userInfo.setAdult(isAdult);
        userInfo.setNewPlayer(isNewPlayer);
        userInfo.setUid(uid);
        userInfo.setOpenid(openid);
        userInfo.setUserData(userData);
        userInfo.setRtime(rtime);
        userInfo.setToday(today);
        return userInfo;
    }

    public boolean isVerifyRealName() {
        return isVerifyRealName;
    }

    public void setVerifyRealName(boolean verifyRealName) {
        isVerifyRealName = verifyRealName;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isNewPlayer() {
        return isNewPlayer;
    }

    public void setNewPlayer(boolean newPlayer) {
        isNewPlayer = newPlayer;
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

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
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
}
