// Stand-in for GroMore's reward-video play listener.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdShow();

    void onRewardClick();

    void onVideoError();

    void onVideoComplete();

    void onSkippedVideo();

    void onRewardedAdClosed();

    void onRewardedAdShowFail(AdError adError);
}
