/*
 * Robolectric tests of the app's start: the consent dialog on first launch, what agreeing stores
 * and starts, the policy links, and the loading cover that the game closes through UnityBridge.
 * Private state is reached by reflection, through MainActivity's loadingView field and EventBus's
 * default instance.
 */
package com.ixreno.brokenuniverse.xwz;

import static com.ixreno.brokenuniverse.xwz.AppTestSupport.appLog;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.launch;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.launchAndAgree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalraria.XWZInstance;
import com.ixreno.brokenuniverse.xwz.activity.MainActivity;
import com.ixreno.brokenuniverse.xwz.activity.SplashActivity;
import com.ixreno.brokenuniverse.xwz.util.LocalStorageUtil;
import com.unity3d.player.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Launch and consent, and the loading cover.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreeingStoresConsentStartsGameAndInitsSdks() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.agree_btn).performClick();

        assertFalse(consent.isShowing());
        // Agreeing saves "0" under isShowProtocol in the "game" preferences file.
        assertEquals("0", LocalStorageUtil.getSPStringValue(app, "game", "isShowProtocol"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Agreeing also initialises the SDK with the app's Application, creates the splash ad and
        // writes the init log line.
        assertEquals(app, XWZInstance.get().getConfig().application);
        assertNotNull(splash.getAd());
        assertTrue(appLog().toString().contains("init appId="));
    }

    @Test
    public void nextLaunchSkipsTheDialog() {
        launchAndAgree();
        Dialog consent = ShadowDialog.getLatestDialog();

        SplashActivity again = launch();

        // The latest dialog is still the one from the first launch, which shows that the second
        // launch showed no dialog.
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(again.getAd());
    }

    @Test
    public void linksOpenThePrivacyPolicyAndTheUserAgreement() {
        launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.protocol_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent text holds four clickable spans. The first two are checked here, the privacy
        // policy and then the user agreement.
        assertEquals(4, links.length);

        links[0].onClick(content);
        // Each click starts a VIEW Intent, which is read back right after its click so the two
        // Intents are not mixed up.
        Intent privacy = shadowOf(app).getNextStartedActivity();
        links[1].onClick(content);
        Intent agreement = shadowOf(app).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(GameConfig.PRIVACY_AGREEMENT_URL, privacy.getDataString());
        assertEquals(GameConfig.USER_AGREEMENT_URL, agreement.getDataString());
        // The first link's span covers exactly the privacy policy's title.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void loadingCoverShowsUntilTheGameClosesIt() throws Exception {
        View cover = cover(launchAndAgree().get());
        assertTrue(cover.isShown());

        new UnityBridge().closeLoadingView();
        // closeLoadingView's work runs on the main looper, so the looper is idled before the cover
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The cover is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cover.getVisibility());
    }

    @Test
    public void loadingCoverClosedWhileTheGameIsInTheBackgroundIsHiddenOnReturn() throws Exception {
        // A new process's bus, which no earlier test's game activity is subscribed to.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The game is paused and stopped before the close call, so the close arrives while it is
        // in the background.
        ActivityController<MainActivity> game = launchAndAgree().pause().stop();

        new UnityBridge().closeLoadingView();
        shadowOf(Looper.getMainLooper()).idle();
        // Bringing the game back to the front must apply the close that arrived while it was
        // stopped.
        game.start().resume();

        assertEquals(View.INVISIBLE, cover(game.get()).getVisibility());
    }

    /**
     * Reads MainActivity's private loadingView by reflection, so the name here must match the
     * field's name in the activity.
     */
    private static View cover(MainActivity game) throws Exception {
        Field field = MainActivity.class.getDeclaredField("loadingView");
        field.setAccessible(true);
        return (View) field.get(game);
    }
}
