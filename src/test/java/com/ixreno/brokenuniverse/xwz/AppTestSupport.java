/*
 * Shared helpers for the Robolectric app tests. They start XWZServer and point the SDK at it,
 * launch the app through its consent dialog, and wait on the main looper for results. Results are
 * read back from Robolectric's captured logs: messages to Unity under the tag Unity, and app
 * events under AppLog. await is the single wait loop that the other helpers and the tests build
 * on.
 */
package com.ixreno.brokenuniverse.xwz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalraria.XWZConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixreno.brokenuniverse.xwz.activity.MainActivity;
import com.ixreno.brokenuniverse.xwz.activity.SplashActivity;
import com.unity3d.player.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import xwzserver.XWZServer;

/**
 * Helpers for tests that run the app as a person would: the launcher's start, consent, the
 * game's bridge calls, and the Unity messages they end in.
 */
public class AppTestSupport {

    /**
     * Starts the XWZ server stand-in on a free port and points the SDK at it.
     */
    public static XWZServer startServer(int minVersion) throws IOException {
        // Port 0 lets the server pick a free port. minVersion is passed on to it, and the account
        // tests raise it above the app's version to force the update dialog.
        XWZServer server = XWZServer.start(0, minVersion);
        // XWZConfig.getBaseUrl reads this property on every call, so the property must be set
        // before the SDK sends anything.
        System.setProperty(XWZConfig.BASE_URL_PROPERTY, "http://localhost:" + server.getPort());
        return server;
    }

    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * Launches the app, taps agree on the consent dialog and brings up the MainActivity it starts;
     * gives its controller.
     */
    public static ActivityController<MainActivity> launchAndAgree() {
        launch();
        // Expects the consent dialog to be the latest dialog shown, so this must be a launch that
        // shows it.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    /**
     * Runs the main looper, moving its clock on, until the probe gives a value that is not null or
     * false.
     */
    public static <T> T await(Supplier<T> probe) {
        // Gives up with an AssertionError after 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock on by 100 ms and runs whatever is due, so
            // posted and delayed work can finish between probes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = probe.get();
            // A Boolean probe counts as done only when it is true. Any other non-null value is
            // returned as the result.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * The messages Unity got for objectName, the JSON or text after "objectName.methodName ".
     */
    public static List<String> unityMessages(String objectName) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Matching on the name plus a dot stops "Pay" from matching an object named, for
            // example, "Payment".
            if (item.msg.startsWith(objectName + ".")) {
                // Log lines have the form "objectName.methodName message". Everything after the
                // first space is kept, so a message may itself contain spaces.
                messages.add(item.msg.substring(item.msg.indexOf(' ') + 1));
            }
        }
        return messages;
    }

    /**
     * Waits for Unity's next message for objectName, after the count it had already.
     */
    public static JsonObject awaitUnity(String objectName, int alreadyGot) {
        String message = await(() -> {
            List<String> messages = unityMessages(objectName);
            // Takes the message at index alreadyGot, which is the first one after those counted
            // before the call.
            return messages.size() > alreadyGot ? messages.get(alreadyGot) : null;
        });
        return JsonParser.parseString(message).getAsJsonObject();
    }

    public static List<String> appLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Calls the server's notify path, as a payment provider's server would; gives the reply code.
     */
    public static int notifyPaid(XWZServer server, int orderId) {
        // Returns the code from the server's JSON reply. PayTest retries this call with await
        // until the code is 0.
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/notify?order_id=" + orderId).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("code").getAsInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
