/*
 * Reward-video outcomes, each with a description and a code. The code is 0 for a granted reward,
 * and -5001, -5002 and -5003 for a skip, a play error and a load failure.
 */
package com.ixreno.brokenuniverse.xwz.ad;

/**
 * 激励视频广告结果码，随广告消息发送给Unity
 */
public enum AdCodeEnum {
    AD_REWARD("广告播放完成，发放奖励", 0),
    AD_SKIP("广告播放被跳过", -5001),
    AD_PLAY_ERROR("广告播放出错", -5002),
    AD_LOAD_FAIL("广告加载失败", -5003);

    AdCodeEnum(String value, int code) {
        this.desc = value;
        this.code = code;
    }

    private String desc;
    private int code;

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }
}
