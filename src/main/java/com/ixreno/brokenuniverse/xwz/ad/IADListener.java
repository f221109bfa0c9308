package com.ixreno.brokenuniverse.xwz.ad;

/**
 * Ad events turned into Unity messages by ADAdapter. A reward reaches Unity only when onVideoClose
 * follows onReward.
 */
public interface IADListener {
    /**
     * 广告加载成功回调
     */
    void onAdLoadSuccess();
    /**
     * 广告加载错误
     *
     * @param errorCode
     * @param tips
     */
    void onAdLoadFail(int errorCode, String tips);

    /**
     * 广告开始播放
     */
    void onVideoPlayStart();

    /**
     * 广告正常播放完成，发放奖励并执行此回调
     */
    void onReward();

    /**
     * 监听广告播放错误，执行此回调
     *
     * @param errorCode
     * @param errorMessage
     */
    void onVideoPlayError(int errorCode, String errorMessage);

    /**
     * 广告播放被跳过
     */
    void onVideoSkip();
    /**
     * 广告已经关闭，执行此回调
     */
    void onVideoClose();
}
