/*
 * Tests the profile screen of a FREE-plan user, reached from UserSettingActivity through
 * UserSettingTest.openSettings, against the test server. The helpers open the screen and wait for
 * its form count, read fields, reach the added staff email rows inside ll_add_email, and press the
 * + or − icon by sending a touch at a field's right edge. The tests cover saving and reloading the
 * staff emails, validation and focus, the upgrade and add-form actions, logout, and the server
 * error path. A saved profile is checked by opening the screen again from the same settings
 * activity.
 */
package com.dalrilix.home.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.utils.Preferences;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile of a staff user on the FREE plan, opened from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static ProfileActivity openProfile(UserSettingActivity settings) {
        TestApp.click(settings, R.id.rl_profile_setting);
        ProfileActivity profile = TestApp.startNext(settings, ProfileActivity.class);
        // The wait ends once the form-count line reads "Forms added", which the test treats as the
        // sign that the profile has loaded.
        TestApp.idleUntil("the profile", () -> text(profile, R.id.ed_no).startsWith("Forms added"));
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** The added staff email rows. */
    private static ViewGroup rows(ProfileActivity profile) {
        return profile.findViewById(R.id.ll_add_email);
    }

    private static EditText row(ProfileActivity profile, int i) {
        // Index i counts only the added rows; the first email field sits outside ll_add_email, so
        // row 0 is the second address.
        return rows(profile).getChildAt(i).findViewById(R.id.ed_staff_email);
    }

    /** A tap on the + / − at the right end of an email field. */
    private static void tapRightIcon(EditText field) {
        // The touch position below depends on the field's measured width, so rows that were just
        // added must be laid out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out added rows
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at x = width − 1 and half the height lands on the right-hand icon.
        // The screen acts on the up event alone, so no down event is sent.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 1, field.getHeight() / 2f, 0);
        field.dispatchTouchEvent(up);
        up.recycle();
        TestApp.idle();
    }

    private static void update(ProfileActivity profile) {
        TestApp.click(profile, R.id.btn_update);
    }

    @Test
    public void showsThePlanSavesTheStaffEmailsOpensTheSubscriptionAndLogsOut() throws Exception {
        UserSettingActivity settings = UserSettingTest.openSettings(TestApp.newEmail());
        ProfileActivity profile = openProfile(settings);
        // The FREE plan expires one month from today and allows 2 forms, none of them used yet.
        assertEquals("expires on " + LocalDate.now().plusMonths(1), text(profile, R.id.ed_subs));
        assertEquals("Forms added 0 out of 2", text(profile, R.id.ed_no));
        EditText first = profile.findViewById(R.id.ed_staff_email);
        first.setText("front@clinic.example");
        // Tapping + on the first field adds one row below it, which becomes row 0.
        tapRightIcon(first);
        row(profile, 0).setText("nurse@clinic.example");
        update(profile);
        // A successful update finishes the activity, and the test waits for that before reading
        // the toast.
        TestApp.idleUntil("the update", profile::isFinishing);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());

        ProfileActivity again = openProfile(settings);
        assertEquals("front@clinic.example", text(again, R.id.ed_staff_email));
        // On reload the first address fills the fixed field, and each further address gets its own
        // row.
        assertEquals(1, rows(again).getChildCount());
        assertEquals("nurse@clinic.example", row(again, 0).getText().toString());

        // tv_update opens SubscriptionActivity with type UPGRADE, while tv_add on the FREE plan
        // only shows an alert.
        TestApp.click(again, R.id.tv_update);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UPGRADE", next.getStringExtra("type"));
        TestApp.click(again, R.id.tv_add);
        assertNull("the free plan gets the alert instead", shadowOf(again).getNextStartedActivity());
        assertEquals("You have already used free services. Please purchase other subscription to continue using our services.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Counting successful logout calls beforehand proves that the confirmed logout adds
        // exactly one more.
        long logouts = TestApp.server().log().stream().filter(l -> l.contains("users/logout -> 200")).count();
        TestApp.click(again, R.id.img_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.startNext(again, LoginActivity.class);
        assertFalse(Preferences.getBoolean("isLogin"));
        assertEquals(logouts + 1, TestApp.server().log().stream().filter(l -> l.contains("users/logout -> 200")).count());
    }

    @Test
    public void anErrorStatusFromTheServerIsShownAsAnError() throws Exception {
        UserSettingActivity settings = UserSettingTest.openSettings(TestApp.newEmail());
        ProfileActivity profile = openProfile(settings);
        // From here the server answers not found, so both the update and the next profile load
        // must show the technical error alert, and the screen stays open.
        TestApp.serverAnswersNotFound();
        update(profile);
        TestApp.alertSays(profile.getString(R.string.technical_error));
        assertFalse(profile.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        TestApp.click(settings, R.id.rl_profile_setting);
        ProfileActivity again = TestApp.startNext(settings, ProfileActivity.class);
        TestApp.alertSays(again.getString(R.string.technical_error));
    }

    @Test
    public void staffEmailRowsAreAddedRemovedAndChecked() throws Exception {
        UserSettingActivity settings = UserSettingTest.openSettings(TestApp.newEmail());
        ProfileActivity profile = openProfile(settings);
        EditText first = profile.findViewById(R.id.ed_staff_email);
        // + on the first field adds row 0, then + on row 0 and on row 1 each add one more, giving
        // three rows.
        tapRightIcon(first);
        tapRightIcon(row(profile, 0));
        tapRightIcon(row(profile, 1));
        assertEquals("+ on the last row adds one", 3, rows(profile).getChildCount());
        row(profile, 0).setText("a@clinic.example");
        row(profile, 1).setText("not an address");
        row(profile, 2).setText("c@clinic.example");

        // An invalid row address shows the toast and takes focus. A bad first field is checked too
        // and takes focus the same way, and the screen stays open.
        update(profile);
        assertEquals("Please provide valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue("the bad one takes the focus", row(profile, 1).isFocused());
        first.setText("bad@");
        update(profile);
        assertTrue(first.isFocused());
        assertFalse(profile.isFinishing());

        // − on a row that is not the last removes that row, so row 1 goes and two rows remain.
        tapRightIcon(row(profile, 1));
        assertEquals("− removes its row", 2, rows(profile).getChildCount());
        tapRightIcon(first);
        // − on the first field removes its whole ll_email container, so the first address shown
        // comes from the rows.
        assertNull("− on the first removes it", profile.findViewById(R.id.ll_email));
        // Surrounding spaces are trimmed on save and the blank row added below is dropped, so the
        // stored value joins just two addresses with a comma.
        row(profile, 0).setText(" a@clinic.example ");
        tapRightIcon(row(profile, 1));
        assertEquals("a blank row", 3, rows(profile).getChildCount());
        update(profile);
        TestApp.idleUntil("the update", profile::isFinishing);
        assertEquals("a@clinic.example,c@clinic.example", Preferences.getString(Preferences.OTHEREMAIL));

        // When reopened, the first saved address fills the fixed field again and the second gets
        // the one row.
        ProfileActivity again = openProfile(settings);
        assertEquals("a@clinic.example", text(again, R.id.ed_staff_email));
        assertEquals(1, rows(again).getChildCount());
        assertEquals("c@clinic.example", row(again, 0).getText().toString());
    }
}
