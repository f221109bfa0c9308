/*
 * Robolectric tests that drive account features through UnityBridge, as the game would, and check
 * the JSON messages Unity receives and the app's log lines. Each test starts a fresh XWZServer
 * with no minimum version, launches the app through its consent dialog and creates a new bridge.
 * tearDown stops the server. Messages are counted before each call, so each test waits for the
 * next reply rather than reading an old one.
 */
package com.ixreno.brokenuniverse.xwz;

import static com.ixreno.brokenuniverse.xwz.AppTestSupport.appLog;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.await;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.awaitUnity;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.launchAndAgree;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.startServer;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixreno.brokenuniverse.BuildConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import xwzserver.XWZServer;

/**
 * Login, real-name check, player data, tracking, device id and store page, from UnityBridge
 * against the XWZ server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Two ID numbers that the server answers as adult and as minor. One test changes the adult
     * number's last character to get a mismatch.
     */
    private static final String ADULT_ID = "110101199003071233";
    private static final String MINOR_ID = "110101201506014564";

    private XWZServer server;
    private UnityBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = startServer(0);
        launchAndAgree();
        bridge = new UnityBridge();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the Login messages first and returns the one after them, so repeated logins within
     * one test each get their own reply.
     */
    private JsonObject login() {
        int got = unityMessages("Login").size();
        bridge.login("Login", "OnLogin");
        return awaitUnity("Login", got);
    }

    @Test
    public void loginSendsUserInfoAndReportsOnlyTheFirstAsRegister() {
        JsonObject first = login();
        assertEquals(0, first.get("code").getAsInt());
        assertTrue(first.get("isNewPlayer").getAsBoolean());
        assertFalse(first.get("isVerifyRealName").getAsBoolean());
        assertEquals("", first.get("userData").getAsString());
        assertTrue(first.has("rtime") && first.has("today") && first.has("openid"));
        assertEquals(1, appLog().stream().filter(line -> line.startsWith("register")).count());

        // The second login gets the same uid with isNewPlayer false, and the register count must
        // stay at 1.
        JsonObject second = login();
        assertEquals(first.get("uid"), second.get("uid"));
        assertFalse(second.get("isNewPlayer").getAsBoolean());
        assertEquals(1, appLog().stream().filter(line -> line.startsWith("register")).count());
    }

    @Test
    public void oldVersionOpensUpdateDialogWhoseButtonOpensTheStorePage() throws Exception {
        // Restarts the server with a minimum version one above the app's, so login must stop at
        // the update dialog.
        server.stop();
        server = startServer(BuildConfig.VERSION_CODE + 1);
        bridge.login("Login", "OnLogin");

        AlertDialog update = await(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the store Intent has started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("/" + GameConfig.TAPTAP_APPID));
        // No Login message reaches Unity while the update is pending.
        assertTrue(unityMessages("Login").isEmpty());
    }

    @Test
    public void serverDownGivesTheNetworkError() {
        // With nothing listening at the configured address, login reports -901.
        server.stop();
        assertEquals(-901, login().get("code").getAsInt());
    }

    @Test
    public void realNameCheckTellsAdultMinorOrMismatchAndTheNextLoginKnowsIt() {
        login();
        bridge.realNameVerify(MINOR_ID, "李雷", "Verify", "OnVerify");
        // Replies are read at index 0, 1 and 2, because each verify call adds one Verify message.
        JsonObject minor = awaitUnity("Verify", 0);
        // Changing the adult number's last character to 0 gives the mismatch reply, -3002.
        bridge.realNameVerify(ADULT_ID.substring(0, 17) + "0", "李雷", "Verify", "OnVerify");
        JsonObject mismatch = awaitUnity("Verify", 1);
        bridge.realNameVerify(ADULT_ID, "李雷", "Verify", "OnVerify");
        JsonObject adult = awaitUnity("Verify", 2);

        assertEquals(0, minor.get("code").getAsInt());
        assertFalse(minor.get("isAdult").getAsBoolean());
        assertEquals(-3002, mismatch.get("code").getAsInt());
        assertEquals(0, adult.get("code").getAsInt());
        assertTrue(adult.get("isAdult").getAsBoolean());
        // After the adult check succeeds, the next login reports the player as verified and adult.
        JsonObject next = login();
        assertTrue(next.get("isVerifyRealName").getAsBoolean());
        assertTrue(next.get("isAdult").getAsBoolean());
    }

    @Test
    public void submittedUserDataComesBackAtTheNextLogin() {
        login();
        bridge.submitUserData("{\"level\":7,\"名字\":\"a+b/c=\"}");
        // The probe logs in again on each round until the submitted text comes back unchanged. The
        // text includes non-ASCII characters and "+", "/" and "=", which Base64 and URL encoding
        // treat specially.
        await(() -> login().get("userData").getAsString().equals("{\"level\":7,\"名字\":\"a+b/c=\"}"));
    }

    @Test
    public void trackingReachesTheServerWithTheLoginsOpenid() {
        String openid = login().get("openid").getAsString();
        bridge.trackRewardVideo("shop");
        bridge.trackOnlineTime();

        // Waits for both reports, since they reach the server after the bridge calls return.
        await(() -> server.getReports().size() == 2);
        assertTrue(server.getReports().contains("LogVideo openid=" + openid + " from=shop"));
        assertTrue(server.getReports().stream().anyMatch(line -> line.startsWith("OnlineTime openid=" + openid + " second=")));
    }

    @Test
    public void openIdIsTheDeviceIdTheLoginSends() {
        String openid = login().get("openid").getAsString();
        bridge.getOpenId("Device", "OnOpenId");
        // getOpenId answers with plain text, not JSON, so the raw message is compared with the
        // login's openid.
        assertEquals(openid, await(() -> unityMessages("Device").isEmpty() ? null : unityMessages("Device").get(0)));
    }
}
