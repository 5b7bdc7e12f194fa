/*
 * Tests the change-password screen, reached from MainActivity through settings. It checks each
 * client-side validation toast, a wrong old password, a server error, a successful change that
 * works at the next login, and a session the server has ended. The open helper logs in a new
 * FREE-plan user and walks to the screen, and TestApp.submitPasswords fills the old, new and
 * confirm fields and submits.
 */
package com.dalrilix.home.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.utils.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {

    /**
     * Mixes capital and small letters, digits and a special character. "newer33" in the third
     * check lacks a capital and a special character, so it gets the rule toast.
     */
    private static final String NEW_PASSWORD = "Newer#33";

    /** A staff user on the FREE plan opens Settings → Change password. */
    private static UpdatePasswordActivty open(String email) throws Exception {
        MainActivity main = TestApp.freePlanUser(email, true, MainActivity.class);
        TestApp.click(main, R.id.ll_user_setting);
        UserSettingActivity settings = TestApp.startNext(main, UserSettingActivity.class);
        TestApp.click(settings, R.id.rl_change_pass);
        return TestApp.startNext(settings, UpdatePasswordActivty.class);
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        String email = TestApp.newEmail();
        UpdatePasswordActivty screen = open(email);
        // Each row holds the old, new and confirm values and the toast they must produce. A single
        // space is reported as a missing field, so the input is trimmed before the checks.
        String[][] checks = {
                {" ", NEW_PASSWORD, NEW_PASSWORD, "Please enter old password"},
                {TestApp.PASSWORD, " ", NEW_PASSWORD, "Please enter new password"},
                {TestApp.PASSWORD, "newer33", NEW_PASSWORD, "Password should be at least 6 characters & combination of numbers, small and capital characters and special characters"},
                {TestApp.PASSWORD, NEW_PASSWORD, " ", "Please enter  confirm password"},
                {TestApp.PASSWORD, NEW_PASSWORD, "Newer#34", "New Password & Confirm password doesn't match"},
        };
        for (String[] check : checks) {
            TestApp.submitPasswords(screen, check[0], check[1], check[2]);
            assertEquals(check[3], ShadowToast.getTextOfLatestToast());
        }

        // A wrong old password passes the client checks but is refused by the server with an
        // alert, and the screen stays open.
        TestApp.submitPasswords(screen, "Wrong#11", NEW_PASSWORD, NEW_PASSWORD);
        assertEquals("Your old password is not correct.", shadowOf(TestApp.alert()).getMessage().toString());
        assertFalse(screen.isFinishing());
        TestApp.serverAnswersNotFound();
        TestApp.submitPasswords(screen, TestApp.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        TestApp.alertSays(screen.getString(R.string.technical_error));
        // Both failures leave the screen open, so the same screen can submit again.
        assertFalse(screen.isFinishing());
        TestApp.server();

        TestApp.submitPasswords(screen, TestApp.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        TestApp.idleUntil("the change", screen::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // The changed password must work at a fresh login and reach MainActivity.
        TestApp.login(email, NEW_PASSWORD, true, MainActivity.class);
    }

    @Test
    public void aSessionTheServerEndedLogsOut() throws Exception {
        UpdatePasswordActivty screen = open(TestApp.newEmail());
        // Ends the session directly on the server with the stored token, outside the app.
        Request logout = new Request.Builder().url(TestApp.server().baseUrl() + "users/logout")
                .header("Authorization", "Bearer " + Preferences.getString("auth_Token")).build();
        try (Response response = new OkHttpClient().newCall(logout).execute()) {
            assertTrue(response.isSuccessful());
        }

        TestApp.submitPasswords(screen, TestApp.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        AlertDialog ended = TestApp.alert();
        assertEquals("Your session has expired. Please login again.", shadowOf(ended).getMessage().toString());
        // Confirming the expiry alert must open LoginActivity with CLEAR_TASK set, clear isLogin
        // and the stored token, and finish the screen.
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Preferences.getBoolean("isLogin"));
        assertEquals("", Preferences.getString("auth_Token"));
        assertTrue(screen.isFinishing());
    }
}
