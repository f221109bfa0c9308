/*
 * Shared reward-video flow: subclasses supply readiness, load and show, and report SDK events to
 * iAdListener, which turns them into UnitySendMessage calls. A load is either a silent preload or
 * a user request that shows a blocking loading dialog and plays the ad once it has loaded.
 * mVideoStateTag follows one playback, so that a close reports either a reward or a skip.
 */
package com.ixreno.brokenuniverse.xwz.ad;

import android.app.Activity;

import com.ixreno.brokenuniverse.xwz.UnityBridge;
import com.ixreno.brokenuniverse.xwz.data.NativeUnityMessage;
import com.ixreno.brokenuniverse.xwz.dialog.LoadingDialog;
import com.unity3d.player.UnityPlayer;

public abstract class ADAdapter implements IAD {
    protected Activity activityContext;
    protected Object rewardedAd;
    protected boolean isVideoLoading;
    /**
     * isAutoPlay makes a successful load call showRewardVideo; isVideoLoading stops
     * showRewardVideo from starting a second load while one runs.
     */
    protected boolean isAutoPlay;

    //广告播放过程中的状态标志，是否发放奖励/播放错误/跳过播放
    //0：正在播放；1：播放结束，奖励发放；2：播放出错；3：播放被跳过
    private int mVideoStateTag = -1;
    /**
     * When true, a load failure is not reported to Unity.
     */
    private boolean mIsPreLoad;

    private boolean mDialogOnOff = true;
    /**
     * Built on first use with the activity passed in, then reused; the user cannot cancel it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 构造方法
     *
     * @param activity
     */
    public ADAdapter(Activity activity) {
        this.activityContext = activity;
    }

    @Override
    public void loadRewardVideo(boolean isPreLoad) {
        mIsPreLoad = isPreLoad;
        // A user-requested load (isPreLoad false) plays as soon as it succeeds and shows the
        // loading dialog while it waits.
        isAutoPlay = !isPreLoad;
        isVideoLoading = true;
        if (!isPreLoad) {
            showLoading(activityContext);
        }
        createRewardVideoAd();
        load(isPreLoad);
    }

    @Override
    public void showRewardVideo() {
        if (isADReady()) {
            show();
        } else {
            // A load is already running, so it switches to autoplay instead of starting a second
            // load. onAdLoadSuccess then shows the ad, and a failure is reported to Unity.
            if (isVideoLoading) {
                isAutoPlay = true;
                mIsPreLoad = false;
                showLoading(activityContext);
            } else {
                loadRewardVideo(false);
            }
        }
    }

    public void showLoading(Activity activity) {
        if (mDialogOnOff) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(activity);
                mLoadingDialog.builder().setCancelable(false);
            }
            mLoadingDialog.show();
        }
    }

    public void closeLoading() {
        if (mDialogOnOff) {
            if (mLoadingDialog != null) {
                mLoadingDialog.closeDialog();
            }
        }
    }

    abstract boolean isADReady();

    abstract void load(boolean isPreload);

    abstract void show();

    abstract void createRewardVideoAd();

    protected IADListener iAdListener = new IADListener() {
        @Override
        public void onAdLoadSuccess() {
            isVideoLoading = false;
            closeLoading();

            // Autoplay calls showRewardVideo again, which plays the ad once isADReady reports
            // true.
            if (isAutoPlay) {
                showRewardVideo();
            }
        }

        @Override
        public void onAdLoadFail(int errorCode, String tips) {
            isVideoLoading = false;
            closeLoading();
            // The failed ad object is dropped; a preload failure stays silent, while a requested
            // load sends AD_LOAD_FAIL to Unity.
            rewardedAd = null;
            if (!mIsPreLoad) {
                //通知unity广告加载失败
                String unityMessage = NativeUnityMessage.adMessage(AdCodeEnum.AD_LOAD_FAIL, UnityBridge.rewardVideoParam).getJson();
                UnityPlayer.UnitySendMessage(UnityBridge.rewardVideoObjectName, UnityBridge.rewardVideoMethodName, unityMessage);
            }
        }

        @Override
        public void onReward() {
            mVideoStateTag = 1;
        }

        @Override
        public void onVideoClose() {
            // The next ad is preloaded on every close, before the result of this playback is
            // reported.
            loadRewardVideo(true);
            // Trace: onVideoPlayStart sets 0, onReward sets 1, and the close sends AD_REWARD and
            // resets to -1; start 0, skip 3, close sends AD_SKIP. A close at 0 or 2 sends nothing
            // here, and a play error has already been reported.
            if (mVideoStateTag == 1) {
                //表明广告播放完成，并发放过奖励
                mVideoStateTag = -1;

                //通知unity广告正常播放完成
                String unityMessage = NativeUnityMessage.adMessage(AdCodeEnum.AD_REWARD, UnityBridge.rewardVideoParam).getJson();
                UnityPlayer.UnitySendMessage(UnityBridge.rewardVideoObjectName, UnityBridge.rewardVideoMethodName, unityMessage);
            } else if (mVideoStateTag == 3) {
                //表明广告播放被跳过
                String unityMessage = NativeUnityMessage.adMessage(AdCodeEnum.AD_SKIP, UnityBridge.rewardVideoParam).getJson();
                UnityPlayer.UnitySendMessage(UnityBridge.rewardVideoObjectName, UnityBridge.rewardVideoMethodName, unityMessage);
            }
        }

        @Override
        public void onVideoPlayError(int errorCode, String tips) {
            mVideoStateTag = 2;
            String errorMessage = "gromore: code=" + errorCode + ", message=" + tips;
            String unityMessage = NativeUnityMessage.adMessage(AdCodeEnum.AD_PLAY_ERROR, errorMessage, UnityBridge.rewardVideoParam).getJson();
            UnityPlayer.UnitySendMessage(UnityBridge.rewardVideoObjectName, UnityBridge.rewardVideoMethodName, unityMessage);
        }

        @Override
        public void onVideoPlayStart() {
            mVideoStateTag = 0;
        }

        @Override
        public void onVideoSkip() {
            // Only a skip after play has started and before any reward counts; a skip after
            // onReward keeps state 1, so the reward is still reported.
            if (mVideoStateTag == 0) {
                //表明已经执行播放
                mVideoStateTag = 3;
            }
        }
    };

    abstract String getAppId();

    abstract String getRewardVideoId();
}
