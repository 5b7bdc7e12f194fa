/*
 * Exercises the staff dashboard against the stub server: which screen each tile opens and with
 * what extra, when the device details are posted, and how a launch carrying a new-enquiry
 * notification body reaches the records. Each test first creates a fresh staff user on the FREE
 * plan through TestApp, so the dashboard is reached the way a user reaches it. Server traffic is
 * judged from the stub server's log, counting lines against a count taken at the start of the
 * test.
 */
package com.dalrilix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilix.R;
import com.dalrilix.SplashActivity;
import com.dalrilix.TestApp;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.home.patientrecords.PatientRecordActivity;
import com.dalrilix.home.usersettings.ProfileActivity;
import com.dalrilix.home.usersettings.UserSettingActivity;
import com.dalrilix.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TestApp.click idles the looper after the click, so any start the tile makes has been
     * recorded; returns null if none was.
     */
    private static Intent tap(MainActivity main, int tile) {
        TestApp.click(main, tile);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Counts successful device updates in the server log. Callers compare against a count taken
     * first because the log also holds requests from earlier users in the same sandbox.
     */
    private static long deviceUpdates() {
        return TestApp.server().log().stream().filter(l -> l.contains("/api/users/updateUserDevices -> 200")).count();
    }

    @Test
    public void theFourTilesOpenTheirScreens() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        Intent records = tap(main, R.id.ll_records);
        assertEquals(PatientRecordActivity.class.getName(), records.getComponent().getClassName());
        // Records and preview both carry the marker "fromPreview" as id, while the manage tile
        // sends no id extra, so the two FormsActivity entries differ only by that extra.
        assertEquals("fromPreview", records.getStringExtra("id"));
        Intent preview = tap(main, R.id.ll_form_preview);
        assertEquals(FormsActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("fromPreview", preview.getStringExtra("id"));
        Intent manage = tap(main, R.id.ll_add_enquiry);
        assertEquals(FormsActivity.class.getName(), manage.getComponent().getClassName());
        assertFalse(manage.hasExtra("id"));
        assertEquals(UserSettingActivity.class.getName(), tap(main, R.id.ll_user_setting).getComponent().getClassName());
    }

    @Test
    public void afterALogoutTheDeviceIsSentOnResumeUntilTheServerTakesIt() throws Exception {
        String email = TestApp.newEmail();
        long before = deviceUpdates();
        MainActivity main = TestApp.freePlanUser(email, true, MainActivity.class);
        // The pause gives any background request time to reach the server, so an unchanged count
        // means none was sent.
        Thread.sleep(300);
        assertEquals("not sent before a logout", before, deviceUpdates());

        TestApp.click(main, R.id.ll_user_setting);
        UserSettingActivity settings = TestApp.startNext(main, UserSettingActivity.class);
        TestApp.click(settings, R.id.rl_profile_setting);
        ProfileActivity profile = TestApp.startNext(settings, ProfileActivity.class);
        TestApp.click(profile, R.id.img_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = TestApp.startNext(profile, LoginActivity.class);

        TestApp.type(login, R.id.edt_email, email);
        TestApp.type(login, R.id.edt_pass, TestApp.PASSWORD);
        TestApp.click(login, R.id.rb_med);
        TestApp.click(login, R.id.btn_login);
        // Login is driven by hand here so that the dashboard is built from the routed intent with
        // a controller that is kept for the pause and resume below.
        final Intent[] next = new Intent[1];
        TestApp.idleUntil("the dashboard", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // After a logout, the next dashboard posts the device once on its way up.
        TestApp.idleUntil("the device update", () -> deviceUpdates() == before + 1);
        Thread.sleep(300);
        TestApp.idle();
        // A pause and resume would post again if the earlier call had not succeeded; the count
        // staying at before + 1 shows the success is remembered.
        again.pause().resume();
        Thread.sleep(300);
        assertEquals("not sent again after a success", before + 1, deviceUpdates());
    }

    @Test
    public void aNewEnquiryNotificationOpensTheRecordsOnce() throws Exception {
        TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        // Granting the permission up front keeps the splash from stopping at the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A launch carrying the body "New enquiry received", as a notification tap delivers it,
        // makes the dashboard open the records.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("body", "New enquiry received");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        final Intent[] next = new Intent[1];
        TestApp.idleUntil("the dashboard", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Read right after setup with no idling: the records start happens as the dashboard comes
        // up.
        Intent records = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PatientRecordActivity.class.getName(), records.getComponent().getClassName());
        // The notification is acted on once, so coming back from a pause must not open the records
        // again.
        main.pause().resume();
        assertNull("opened once", shadowOf(main.get()).getNextStartedActivity());
    }
}
