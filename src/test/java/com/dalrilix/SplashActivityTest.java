/*
 * Drives the splash screen through a first start under Robolectric. It asks for the storage
 * permission before anything else. Only once a grant is reported back does it go on to the login
 * screen.
 */
package com.dalrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dalrilix.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartOpensLoginAfterPermissionIsGranted() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of looper time lets any delayed start fire, so the permission request is
        // shown to be the first and only thing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("asks for the permission first", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash.get()).getNextStartedActivity().getAction());
        // Nothing else is started until a permission result arrives.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is read back from the recorded request so that the activity can match
        // it to its own call; 0 in the results array is PackageManager.PERMISSION_GRANTED.
        splash.get().onRequestPermissionsResult(shadowOf(splash.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Two more seconds cover the splash's delay before the login start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
