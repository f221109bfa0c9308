/*
 * GroMore-based reward-video backend for ADAdapter. load builds a new GMRewardAd and slot on each
 * call and reports success only once the video is cached. show attaches gmRewardedAdListener,
 * which forwards the SDK's play, reward, skip, error and close events to the shared iAdListener
 * state machine. init hands setup to GMAdManagerHolder, and exit drops the current ad.
 */
package com.ixreno.brokenuniverse.xwz.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ixreno.brokenuniverse.xwz.GameConfig;

import java.util.HashMap;
import java.util.Map;

public class GMADImpl extends ADAdapter {

    private GMRewardAd gmRewardAd;
    /**
     * True only after the current GMRewardAd has cached its video; each load clears it.
     */
    private boolean mIsVideoLoaded;

    public GMADImpl(Activity activity) {
        super(activity);
    }

    @Override
    boolean isADReady() {
        if (gmRewardAd == null) return false;
        // Both the SDK's own readiness and the cached flag must hold; with no ad yet it returns
        // false.
        return gmRewardAd.isReady() && mIsVideoLoaded;
    }

    @Override
    void load(final boolean isPreload) {
        mIsVideoLoaded = false;
        // Each load replaces the previous GMRewardAd instead of reusing it.
        gmRewardAd = new GMRewardAd(activityContext, getRewardVideoId());

        Map<String, String> mediaExtraInfo = new HashMap<>();
        mediaExtraInfo.put("pangle", "pangle media_extra");
        mediaExtraInfo.put("gdt", "gdt custom data");
        mediaExtraInfo.put("ks", "ks custom data");
        mediaExtraInfo.put("baidu", "baidu custom data");

        // The slot starts muted at zero volume and carries the custom data map and fixed reward
        // settings.
        GMAdSlotRewardVideo slotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(mediaExtraInfo)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向
                .build();

        gmRewardAd.loadAd(slotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            /**
             * 视频广告加载到缓存的回调
             */
            @Override
            public void onRewardVideoCached() {
                // The flag is set before onAdLoadSuccess because that callback may call
                // showRewardVideo, which checks isADReady; with the flag still false it would
                // start another load.
                mIsVideoLoaded = true;
                iAdListener.onAdLoadSuccess();
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Every load failure goes to onAdLoadFail, which reports it to Unity only when the
                // load was not a preload.
                iAdListener.onAdLoadFail(adError.code, adError.message);
            }
        });
    }

    @Override
    void show() {
        // The listener is attached before showRewardAd so that play, reward and close events reach
        // iAdListener; the eCPM is read after the show call.
        gmRewardAd.setRewardAdListener(gmRewardedAdListener);

        gmRewardAd.showRewardAd(activityContext);

        GMAdEcpmInfo ecpm = gmRewardAd.getShowEcpm();
        uploadEcpm(ecpm);
    }

    @Override
    void createRewardVideoAd() {

    }

    @Override
    String getAppId() {
        return GameConfig.GROMORE_APPID;
    }

    @Override
    String getRewardVideoId() {
        return "YOUR_REWARD_VIDEO_AD_UNIT_ID";
    }

    @Override
    public void init(Context context) {
        GMAdManagerHolder.init(context);
    }

    @Override
    public void exit(Activity activity) {
        if (gmRewardAd != null) {
            gmRewardAd = null;
        }
    }

    private void uploadEcpm(GMAdEcpmInfo gmAdEcpmInfo) {
    }

    private GMRewardedAdListener gmRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            iAdListener.onReward();
        }

        @Override
        public void onRewardedAdShow() {
            iAdListener.onVideoPlayStart();
        }

        @Override
        public void onRewardClick() {

        }

        /**
         * 视频播放错误
         */
        @Override
        public void onVideoError() {
            // No SDK error details are passed here, only a fixed code and empty text.
            iAdListener.onVideoPlayError(-100000, "");
        }

        @Override
        public void onVideoComplete() {
        }

        /**
         * 跳过视频播放
         */
        @Override
        public void onSkippedVideo() {
            iAdListener.onVideoSkip();
        }

        /**
         * 视频广告播放结束或者跳过后的回调
         */
        @Override
        public void onRewardedAdClosed() {
            // The close drives ADAdapter's next preload and its reward or skip report.
            iAdListener.onVideoClose();
        }

        /**
         * 广告展示失败回调
         */
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            iAdListener.onVideoPlayError(adError.code, adError.message);
        }

    };

}
