// Stand-in for GroMore's reward-video ad: no ad network or video here. A load succeeds once the SDK
// was set up (else AdError), caches the video, and a show plays it through on the main thread:
// show, reward, complete, close. Each loaded video plays once.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {

    public static final int ERROR_NOT_INIT = 40000;
    public static final int ERROR_NOT_READY = 40001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean cached;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The slot is ignored and no network is asked, unlike the real SDK, which requests ads for the
     * slot.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (!GMMediationAdSdk.configLoadSuccess()) {
                callback.onRewardVideoLoadFail(new AdError(ERROR_NOT_INIT, "GroMore SDK not initialized"));
                return;
            }
            callback.onRewardVideoAdLoad();
            cached = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return cached;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!cached) {
            listener.onRewardedAdShowFail(new AdError(ERROR_NOT_READY, "no video cached for " + adUnitId));
            return;
        }
        cached = false;
        // The whole play runs in one posted task and never sends skip, click or video error, which
        // a real play can.
        handler.post(() -> {
            listener.onRewardedAdShow();
            listener.onRewardVerify(new RewardItem());
            listener.onVideoComplete();
            listener.onRewardedAdClosed();
        });
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }
}
