/*
 * Contract for a reward-video ad backend: initialise once, load or preload, show on request, and
 * exit to release the current ad.
 */
package com.ixreno.brokenuniverse.xwz.ad;

import android.app.Activity;
import android.content.Context;

public interface IAD {

    /**
     * 加载广告
     *
     * @param isPreLoad
     */
    void loadRewardVideo(boolean isPreLoad);

    /**
     * 广告初始化
     *
     * @param context
     */
    void init(Context context);

    /**
     * 播放激励视频广告
     */
    void showRewardVideo();

    /**
     * 退出广告
     */
    void exit(Activity activity);
}
