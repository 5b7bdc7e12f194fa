/*
 * Drives RegisterationActivity, opened the way a user does: the register row on login, a notice
 * dialog, then its continue button. The first test follows the terms and privacy links, registers,
 * confirms the alerts and logs in with the new account. The second breaks one field at a time to
 * check the toasts in the screen's checking order, then checks the terms checkbox, a refusal for
 * an email the server already has, and the technical error alert when the server answers not
 * found.
 */
package com.dalrilix.registeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterationTest {

    /**
     * The order matches both the values given to fill and the order in which the screen checks the
     * fields.
     */
    private static final int[] FIELDS = {R.id.edit_first_name, R.id.edit_last_name, R.id.edit_practise,
            R.id.edit_address, R.id.edit_email, R.id.edit_password, R.id.edit_confirm_password};

    /** The register screen as a user opens it: login's register row, notice dialog, Continue. */
    private static RegisterationActivity open() {
        // Starts the fake server before login is built, as the later registration goes to it.
        TestApp.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idle();
        TestApp.click(login, R.id.ll_reg);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The notice's btn_login is its continue button; it must close the notice and start the
        // register screen.
        notice.findViewById(R.id.btn_login).performClick();
        assertFalse(notice.isShowing());
        return TestApp.startNext(login, RegisterationActivity.class);
    }

    private static void fill(RegisterationActivity screen, String... values) {
        // Needs at least as many values as FIELDS has entries, one per field in the same order.
        for (int i = 0; i < FIELDS.length; i++)
            TestApp.type(screen, FIELDS[i], values[i]);
    }

    /** The alert that follows the request's progress dialog. */
    private static void registerAndConfirm(RegisterationActivity screen) {
        TestApp.click(screen, R.id.btn_register);
        // Register first shows a confirm alert; only its positive button sends the request, and
        // the idle lets the answer's alert appear.
        TestApp.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    @Test
    public void registeringFromTheLoginScreenCreatesAnAccountThatLogsIn() {
        RegisterationActivity screen = open();
        // The terms and privacy rows open a browser view intent for their page.
        TestApp.click(screen, R.id.tv_terms);
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.app-vendor.example/terms", terms.getDataString());
        TestApp.click(screen, R.id.tv_privacy);
        assertEquals("https://www.app-vendor.example/privacy", shadowOf(screen).getNextStartedActivity().getDataString());

        String email = TestApp.newEmail();
        fill(screen, "Ann", "Lee", "Lee Clinic", "1 High St", email, TestApp.PASSWORD, TestApp.PASSWORD);
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        registerAndConfirm(screen);
        AlertDialog done = TestApp.alert();
        assertEquals("Your account has been created. Please log in with your email and password.",
                shadowOf(done).getMessage().toString());
        // Closing the success alert finishes the screen, which returns the user to login.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue("back to the login screen", screen.isFinishing());

        TestApp.login(email, TestApp.PASSWORD, true, SubscriptionActivity.class);
    }

    @Test
    public void fieldChecksRunInOrderThenTheServerMayRefuse() throws Exception {
        RegisterationActivity screen = open();
        String email = TestApp.newEmail();
        String[] good = {"Ann", "Lee", "Lee Clinic", "1 High St", email, TestApp.PASSWORD, TestApp.PASSWORD};
        String[] messages = {"Please enter your first name", "Please enter your last name", "Please enter your practice name",
                "Please enter your address", "Please enter your email", "Please enter valid email", "Please enter your password",
                "Password should be at least 6 characters & combination of numbers, small and capital characters and special characters",
                "Please enter your confirm password", "Password & confirm password doesn't match",
                "You must accept terms & conditions"};
        // messages[i]: FIELDS[field[i]] holds wrong[i], the fields before it are good, the ones after empty
        String[] wrong = {" ", " ", " ", " ", " ", "ann@", " ", "secret", " ", "Secret#2"};
        // Index into FIELDS for each wrong value; email and both passwords appear twice, once for
        // empty input and once for a bad value.
        int[] field = {0, 1, 2, 3, 4, 4, 5, 5, 6, 6};
        for (int i = 0; i < field.length; i++) {
            // Tracing i = 5: field 4, the email, gets "ann@", fields 5 and 6 are cleared, and the
            // expected toast is "Please enter valid email".
            String[] values = good.clone();
            values[field[i]] = wrong[i];
            for (int j = field[i] + 1; j < values.length; j++)
                values[j] = "";
            fill(screen, values);
            TestApp.click(screen, R.id.btn_register);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // Every field is valid but the box is unchecked, so the last message appears and the
        // confirm alert never opens.
        fill(screen, good);
        TestApp.click(screen, R.id.btn_register);
        assertEquals(messages[10], ShadowToast.getTextOfLatestToast());
        assertFalse("no confirm dialog yet", ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Registers the same email on the server first, so the screen's own request is refused as
        // a duplicate and the screen stays open.
        TestApp.register(email);
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        registerAndConfirm(screen);
        assertEquals("This email address is already registered. Please log in or use another email.",
                shadowOf(TestApp.alert()).getMessage().toString());
        assertFalse(screen.isFinishing());
        // A not-found answer from the server shows the technical error text and also leaves the
        // screen open.
        TestApp.serverAnswersNotFound();
        registerAndConfirm(screen);
        TestApp.alertSays(screen.getString(R.string.technical_error));
        assertFalse(screen.isFinishing());
    }
}
