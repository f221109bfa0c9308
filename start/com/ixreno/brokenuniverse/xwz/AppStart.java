/*
 * Walks through the app's first start and prints each step instead of asserting anything. The
 * server's address goes into a system property before any activity is built. Robolectric only
 * records started activities, so the test builds MainActivity itself from the intent that the
 * agree tap recorded. It then calls closeLoadingView and idles the main looper before checking the
 * cover again.
 */
package com.ixreno.brokenuniverse.xwz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalraria.XWZConfig;
import com.ixreno.brokenuniverse.xwz.activity.MainActivity;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import xwzserver.XWZServer;

/**
 * The start (README): the XWZ server stand-in on port 8080 (-Dxwz.port to change), then the app on
 * a fresh install under Robolectric, launched as Android's launcher launches it: the consent dialog,
 * agree, MainActivity under its loading cover, and the Unity game's call once its first scene is
 * ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launch() throws Exception {
        // Integer.getInteger gives 8080 when xwz.port is unset or not a number.
        XWZServer server = XWZServer.start(Integer.getInteger("xwz.port", 8080), 0);
        System.setProperty(XWZConfig.BASE_URL_PROPERTY, "http://localhost:" + server.getPort());
        step("XWZ server stand-in listening at " + XWZConfig.getBaseUrl());

        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which would fail on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        step("launcher starts " + launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();

        Dialog consent = ShadowDialog.getLatestDialog();
        step("consent dialog shows: " + consent.isShowing());
        System.out.println(((TextView) consent.findViewById(R.id.protocol_content)).getText());
        TextView agree = consent.findViewById(R.id.agree_btn);
        step("tap \"" + agree.getText() + "\"");
        agree.performClick();

        // Pops the intent recorded by the agree click; it is null if that click started nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        step("game activity started: " + started.getComponent().getClassName());
        MainActivity game = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        step("loading cover shows: " + coverShows(game));

        step("Unity's first scene is ready: UnityBridge.closeLoadingView()");
        new UnityBridge().closeLoadingView();
        // Runs whatever closeLoadingView left on the main looper, so the second check sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        step("loading cover shows: " + coverShows(game));
        server.stop();
    }

    private static boolean coverShows(MainActivity game) throws ReflectiveOperationException {
        // Read by reflection, so a renamed field throws NoSuchFieldException; isShown is false
        // unless the view and all its ancestors are visible.
        Field cover = MainActivity.class.getDeclaredField("loadingView");
        cover.setAccessible(true);
        return ((View) cover.get(game)).isShown();
    }

    private static void step(String text) {
        System.out.println("== " + text);
    }
}
