/*
 * Walks the forgot-password path: the forgot link on LoginActivity puts ForgetPasswordFragment in
 * the login container, and submitting an email makes the fake server mail a code and starts
 * ResetPasswordFragment with that email as an extra. mailedCode reads the code back from the
 * server log, so each test can enter the real value. The tests cover a full reset followed by a
 * login with the new password, the reset screen's local checks in order, and the OTP variant that
 * the "from" extra selects.
 */
package com.dalrilix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.login.fragment.ForgetPasswordFragment;
import com.dalrilix.login.fragment.LoginFragment;
import com.dalrilix.login.fragment.ResetPasswordFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    /**
     * Passes the strength check on the reset screen, so only the code decides whether the server
     * accepts the reset.
     */
    private static final String NEW_PASSWORD = "Better#22";

    /** The verification code the server last mailed to this email. */
    private static String mailedCode(String email) {
        List<String> log = TestApp.server().log();
        String prefix = "MAIL to " + email + ": verification code ";
        // Scans the log from the end, so when several codes were mailed to the same address the
        // latest one is returned.
        for (int i = log.size() - 1; i >= 0; i--)
            if (log.get(i).startsWith(prefix))
                return log.get(i).substring(prefix.length());
        // Fails the test rather than returning null when the forgot request never mailed this
        // address.
        throw new AssertionError("no code mailed to " + email);
    }

    /** LoginFragment "forgot" → ForgetPasswordFragment → users/forgot; returns the intent it starts. */
    private static Intent forgot(LoginActivity login, String email) {
        TestApp.idle();
        TestApp.click(login, R.id.txtForgetPass);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof ForgetPasswordFragment);
        TestApp.type(login, R.id.ed_email, email);
        TestApp.click(login, R.id.btn_submit);
        // The request answers asynchronously, so the looper is idled until the reset screen has
        // been requested instead of for a fixed number of steps.
        TestApp.idleUntil("the reset screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals("A verification code has been sent to your email address.", ShadowToast.getTextOfLatestToast());
        // The start is recorded both as a for-result start and as a plain start; consuming it from
        // both queues keeps later getNextStartedActivity checks from seeing it again.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(next, shadowOf(login).getNextStartedActivity());
        assertEquals(ResetPasswordFragment.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email"));
        return next;
    }

    /** The message of the alert that follows the progress dialog of a request. */
    static String alertMessage() {
        // Package-private so LoginTest can read server refusals the same way.
        return shadowOf(TestApp.alert()).getMessage().toString();
    }

    @Test
    public void forgotThenResetLeadsBackToLoginWithTheNewPassword() throws Exception {
        String email = TestApp.newEmail();
        TestApp.register(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = forgot(login, email);

        // Built from the intent that forgot captured, so the screen gets the email extra the real
        // start would carry.
        ResetPasswordFragment reset = Robolectric.buildActivity(ResetPasswordFragment.class, next).setup().get();
        TestApp.submitPasswords(reset, mailedCode(email), NEW_PASSWORD, NEW_PASSWORD);
        // Waits for the server's answer; a successful reset finishes the screen with RESULT_OK.
        TestApp.idleUntil("the reset to finish", reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // Robolectric does not link the two activities, so the reset's result is delivered to
        // login by hand, after which the login container must hold LoginFragment again.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        TestApp.idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginFragment);
        TestApp.type(login, R.id.edt_email, email);
        TestApp.type(login, R.id.edt_pass, NEW_PASSWORD);
        TestApp.click(login, R.id.btn_login);
        // The account has no plan yet, so a successful login with the new password lands on
        // SubscriptionActivity.
        TestApp.startNext(login, SubscriptionActivity.class);
    }

    @Test
    public void resetChecksRunInOrderAndAWrongCodeShowsTheServersMessage() throws Exception {
        String email = TestApp.newEmail();
        TestApp.register(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPasswordFragment reset = Robolectric.buildActivity(ResetPasswordFragment.class, forgot(login, email)).setup().get();
        // Each row breaks one check in the order the screen applies them: code, new password,
        // strength, confirmation, match. Because an earlier check always fails, the code in these
        // rows is never sent.
        String[][] steps = {
                {"", NEW_PASSWORD, NEW_PASSWORD, "Please enter verification code"},
                {"123456", "", NEW_PASSWORD, "Please enter new password"},
                {"123456", "weakpass", NEW_PASSWORD, "Password should be at least 6 char & combination of numbers, small and capital characters and special characters"},
                {"123456", NEW_PASSWORD, "", "Please enter confirm password"},
                {"123456", NEW_PASSWORD, "Better#23", "Password & confirm password doesn't match"},
        };
        for (String[] step : steps) {
            TestApp.submitPasswords(reset, step[0], step[1], step[2]);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Picks a code that cannot equal the mailed one: if "000000" was mailed, "111111" is sent,
        // otherwise "000000".
        String wrong = mailedCode(email).equals("000000") ? "111111" : "000000";
        TestApp.submitPasswords(reset, wrong, NEW_PASSWORD, NEW_PASSWORD);
        assertEquals("The verification code is not valid.", alertMessage());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void verifyingTheOtpOpensLoginAfterASecond() throws Exception {
        String email = TestApp.newEmail();
        TestApp.register(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Adding "from" set to true on the same intent switches the screen to OTP verification,
        // which the verify_otp heading confirms.
        Intent otp = forgot(login, email).putExtra("from", true);
        ResetPasswordFragment verify = Robolectric.buildActivity(ResetPasswordFragment.class, otp).setup().get();
        assertEquals(verify.getString(R.string.verify_otp), ((TextView) verify.findViewById(R.id.refine_text)).getText().toString());
        TestApp.type(verify, R.id.edit_token, mailedCode(email));
        TestApp.click(verify, R.id.btn_changePass);
        // The confirmation toast comes after the server's answer, and only then does the screen
        // open login and finish itself.
        TestApp.idleUntil("the confirmation", () -> "Your verification code is confirmed.".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.startNext(verify, LoginActivity.class);
        assertTrue(verify.isFinishing());
    }
}
