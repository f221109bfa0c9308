/*
 * Robolectric tests of the reward-video path from UnityBridge to the JSON messages (code, param,
 * message) sent to the Unity object "Ad". The first two tests go through the bridge and let the
 * GMRewardAd stub load and play on the main looper. The others set UnityBridge's static target by
 * hand and call the adapter's iAdListener directly, so messages pile up in the order of the driven
 * calls.
 */
package com.ixreno.brokenuniverse.xwz.ad;

import static com.ixreno.brokenuniverse.xwz.AppTestSupport.awaitUnity;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.launchAndAgree;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixreno.brokenuniverse.xwz.UnityBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Reward video through UnityBridge and the GroMore stand-in; the outcomes that the
 * stand-in's ads never give are driven through the adapter's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private UnityBridge bridge;
    private ADAdapter ad;

    /**
     * launchAndAgree must run first, since the adapter comes from UnityBridge.activity; the cast
     * exposes iAdListener.
     */
    @Before
    public void setUp() {
        launchAndAgree();
        bridge = new UnityBridge();
        ad = (ADAdapter) UnityBridge.activity.getAd();
    }

    @Test
    public void preloadedVideoPlaysAndRewardsWithTheParam() {
        // Taken before any ad call, so finding the same dialog at the end means no loading dialog
        // was shown.
        Dialog consent = ShadowDialog.getLatestDialog();
        bridge.preLoadRewardVideo("Ad", "OnAd");
        // Runs the posted load so a video is cached before the show.
        shadowOf(Looper.getMainLooper()).idle();
        bridge.showRewardVideo("chest 1", "Ad", "OnAd");

        JsonObject reward = awaitUnity("Ad", 0);
        assertEquals(AdCodeEnum.AD_REWARD.getCode(), reward.get("code").getAsInt());
        assertEquals("chest 1", reward.get("param").getAsString());
        assertEquals("no loading dialog", consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showWithNothingLoadedShowsTheLoadingDialogUntilTheLoadEnds() {
        bridge.showRewardVideo("chest 2", "Ad", "OnAd");
        // Runs just the first queued task, which is expected to show the loading dialog before the
        // load answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        JsonObject reward = awaitUnity("Ad", 0);

        assertEquals(AdCodeEnum.AD_REWARD.getCode(), reward.get("code").getAsInt());
        assertEquals("chest 2", reward.get("param").getAsString());
        assertFalse(loading.isShowing());
    }

    private static JsonObject lastMessage() {
        List<String> messages = unityMessages("Ad");
        // With no message the index is -1 and get throws, so call this only after "Ad" has
        // received one.
        return JsonParser.parseString(messages.get(messages.size() - 1)).getAsJsonObject();
    }

    /**
     * The Unity target that showRewardVideo sets, without its post, so that no load of the
     * stand-in's runs beside the driven events.
     */
    private static void target(String param) {
        UnityBridge.rewardVideoParam = param;
        UnityBridge.rewardVideoObjectName = "Ad";
        UnityBridge.rewardVideoMethodName = "OnAd";
    }

    @Test
    public void failedLoadIsReportedOnlyWhenThePlayerAskedForTheVideo() {
        target("chest 3");
        // The main looper is never idled here, so only the driven callbacks decide outcomes; a
        // failure after loadRewardVideo(true) sends nothing.
        ad.loadRewardVideo(true);
        ad.iAdListener.onAdLoadFail(20001, "no fill");
        assertTrue(unityMessages("Ad").isEmpty());

        ad.loadRewardVideo(false);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ad.iAdListener.onAdLoadFail(20001, "no fill");

        assertEquals(AdCodeEnum.AD_LOAD_FAIL.getCode(), lastMessage().get("code").getAsInt());
        assertEquals("chest 3", lastMessage().get("param").getAsString());
        assertFalse(loading.isShowing());

        // Preload, then show during the load: the same Dialog shows again, and the failure is now
        // reported as the second message.
        ad.loadRewardVideo(true);
        ad.showRewardVideo();
        assertTrue(loading.isShowing());
        ad.iAdListener.onAdLoadFail(20001, "no fill");
        assertEquals(2, unityMessages("Ad").size());
        assertFalse(loading.isShowing());
    }

    @Test
    public void skipAfterTheStartAndPlayErrorAreReported() {
        target("chest 4");
        ad.iAdListener.onVideoPlayStart();
        ad.iAdListener.onVideoSkip();
        // Skip then close yields a single AD_SKIP message.
        ad.iAdListener.onVideoClose();
        assertEquals(AdCodeEnum.AD_SKIP.getCode(), lastMessage().get("code").getAsInt());

        ad.iAdListener.onVideoPlayStart();
        ad.iAdListener.onVideoPlayError(-100000, "");
        assertEquals(AdCodeEnum.AD_PLAY_ERROR.getCode(), lastMessage().get("code").getAsInt());
        assertEquals("gromore: code=-100000, message=", lastMessage().get("message").getAsString());
        assertEquals(2, unityMessages("Ad").size());

        ad.loadRewardVideo(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The stub clears its cached flag before posting the play, so the second show finds no
        // video and fails at once, which is expected as the third message; the first show's play
        // stays queued.
        ad.show();
        ad.show();
        assertEquals(AdCodeEnum.AD_PLAY_ERROR.getCode(), lastMessage().get("code").getAsInt());
        assertEquals(3, unityMessages("Ad").size());
    }
}
