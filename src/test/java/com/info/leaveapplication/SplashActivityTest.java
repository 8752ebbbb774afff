/*
 * Tests the splash screen's permission request and its delayed routing. Robolectric records the
 * runtime permission request as a started activity, and answer feeds results back. Granting both
 * permissions leads to login after three seconds, or to the dashboard when LoginValue is "1". A
 * refusal shows a snackbar whose action asks again, and one test calls
 * CommonFunctions.appEnabledOrNot directly.
 */
package com.info.leaveapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.info.leaveapplication.Activity.DashBoardActivity;
import com.info.leaveapplication.Activity.LoginActivity;
import com.info.leaveapplication.Activity.SplashActivity;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Results pair with these names by index, so every answers array must match ASKED in length
     * and order.
     */
    private static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private SplashActivity startAndAnswer(int[] answers) {
        // The permission request is among the intents started during setup, so setup must finish
        // before answer looks for it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, answers);
        return splash;
    }

    /** The device's permission prompt answers through the activity result, which calls onRequestPermissionsResult. */
    private void answer(SplashActivity splash, int[] answers) {
        Intent prompt = shadowOf(splash).getNextStartedActivity();
        // The first started intent must be the permission request; any earlier navigation would
        // fail here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        // These extra keys are the ones the framework reads when it turns the result into the
        // permissions callback.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ASKED)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers);
        shadowOf(splash).receiveResult(prompt, Activity.RESULT_OK, result);
    }

    @Test
    public void grantedPermissionsOpenLoginAfterThreeSeconds() {
        SplashActivity splash = startAndAnswer(GRANTED);
        // At 2.9 seconds nothing has started yet. Another 100 ms reaches 3 seconds, and login
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appEnabledOrNotLooksUpThePackageItIsGiven() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The app's own package counts as installed, and a package absent from the test device
        // does not.
        assertTrue(CommonFunctions.appEnabledOrNot(splash, splash.getPackageName()));
        assertFalse(CommonFunctions.appEnabledOrNot(splash, "com.google.android.apps.plus"));
    }

    @Test
    public void rememberedUserGoesToDashboard() {
        // This activity is built but not set up. It only supplies the application for storing a
        // LoginValue of "1" before the real splash starts, and it never asks for permissions.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        SharedPreferencesUtil.setSharedPrefer(splash.getApplication(), SharedPreferencesUtil.LoginValue, "1");
        splash = startAndAnswer(GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsShowSnackbarWhoseOkAsksAgain() {
        // One denied answer is enough to block routing, even after the full three seconds.
        SplashActivity splash = startAndAnswer(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please allow the permissions to access the app.", text.getText().toString());
        // The snackbar's action starts a new permission request. Granting both this time lets the
        // three-second timer route to login.
        splash.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        answer(splash, GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
