/*
 * Tests the settings screen of a FREE-plan user against the test server. It opens the profile and
 * change-password screens, exports data to a downloaded file that opens through the FileProvider,
 * and deletes the account so the same login then fails. openSettings is shared with ProfileTest,
 * and confirm checks a custom dialog's title before pressing its confirm button.
 */
package com.dalrilix.home.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.utils.Preferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen of a staff user on the FREE plan: profile, change password, export, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

    /**
     * Package-private so ProfileTest can use it; it logs a new user in to MainActivity and taps
     * the settings entry.
     */
    static UserSettingActivity openSettings(String email) throws Exception {
        MainActivity main = TestApp.freePlanUser(email, true, MainActivity.class);
        TestApp.click(main, R.id.ll_user_setting);
        return TestApp.startNext(main, UserSettingActivity.class);
    }

    /** Confirms the export/delete dialog by its own button. */
    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // The custom dialog's confirm button uses the btn_login id.
        dialog.findViewById(R.id.btn_login).performClick();
        TestApp.idle();
    }

    @Test
    public void opensProfileAndPasswordExportsToAFileAndDeletesTheAccountForGood() throws Exception {
        TestApp.forgetFileProviderRoots();
        String email = TestApp.newEmail();
        UserSettingActivity settings = openSettings(email);
        TestApp.click(settings, R.id.rl_profile_setting);
        TestApp.startNext(settings, ProfileActivity.class);
        TestApp.click(settings, R.id.rl_change_pass);
        TestApp.startNext(settings, UpdatePasswordActivty.class);

        // Export asks for confirmation first. Success then shows a toast and a second alert that
        // offers the download.
        TestApp.click(settings, R.id.rl_export);
        confirm("EXPORT");
        final AlertDialog[] offer = new AlertDialog[1];
        TestApp.idleUntil("the offer to download", () -> (offer[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && String.valueOf(shadowOf(offer[0]).getMessage()).contains("download"));
        assertEquals("Your data has been exported and sent to your registered email.", ShadowToast.getTextOfLatestToast());
        offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] chooser = new Intent[1];
        // The download opens through an ACTION_CHOOSER intent that wraps an ACTION_VIEW intent for
        // a FileProvider URI.
        TestApp.idleUntil("the downloaded file to open", () -> (chooser[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("com.dalrilix.imagepicker.provider", uri.getAuthority());
        // The URI's last segment is the file name inside PractitionerPatient, and the exported
        // file must contain the user's email.
        File stored = new File(new File(Environment.getExternalStorageDirectory(), "PractitionerPatient"), uri.getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains(email));

        // Deleting the account finishes settings and opens LoginActivity; logging in again with
        // the same credentials must then be refused and open nothing.
        TestApp.click(settings, R.id.rl_delete);
        confirm("DELETE ACCOUNT");
        LoginActivity login = TestApp.startNext(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(Preferences.getBoolean("isLogin"));
        TestApp.type(login, R.id.edt_email, email);
        TestApp.type(login, R.id.edt_pass, TestApp.PASSWORD);
        TestApp.click(login, R.id.rb_med);
        TestApp.click(login, R.id.btn_login);
        TestApp.alertSays("Invalid email or password.");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
