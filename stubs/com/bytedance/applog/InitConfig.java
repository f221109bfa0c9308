// Stand-in for AppLog's (Rangers) settings: the stand-in sends nothing anywhere, so only the app
// id and channel are kept, for AppLog.init to log.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * These setters keep nothing, unlike the real InitConfig, which stores each setting.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
