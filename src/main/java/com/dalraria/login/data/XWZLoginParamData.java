/*
 * Immutable holder for the three login inputs the game supplies. XWZInstance.login reads them back
 * through the getters and passes them to XWZLogin as separate arguments.
 */
package com.dalraria.login.data;

/**
 * 登录参数
 */
public class XWZLoginParamData {
    /**
     * 游戏版本码
     */
    private String gameVerCode;
    /**
     * 游戏服ID
     */
    private String serverId;
    /**
     * 游戏拓展数据，作为unionid上传
     */
    private String userData;

    public XWZLoginParamData(String gameVerCode, String serverId, String userData) {
        this.gameVerCode = gameVerCode;
        this.serverId = serverId;
        this.userData = userData;
    }

    public String getGameVerCode() {
        return gameVerCode;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserData() {
        return userData;
    }
}
