/*
 * Drives the login screen under Robolectric through the shared TestApp helpers, which run a fake
 * server and type into, click and idle the activities. The first test checks that the local field
 * checks and the network check each stop a login with a toast before any request is made. The
 * others log in against the server and check what lands in Preferences, the plan status kept in
 * the application's database, and which screen is started next.
 */
package com.dalrilix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reads the plan status that login saved in the application's database, so tests can compare
     * it with the DatabaseHandler constants.
     */
    private static int status() {
        return ((JavaTemplateApplication) RuntimeEnvironment.getApplication()).getDb().getExpireStatus();
    }

    @Test
    public void checksRunInOrderBeforeAnyRequest() {
        // Starts the fake server before the activity is built, so the screen has a server to reach
        // even though none of these steps should send a request.
        TestApp.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idle();
        String[][] steps = {
                {"", "", "Please enter email"},
                {"ann@", "", "Please enter valid email"},
                {"ann@clinic.example", " ", "Please enter password"},
        };
        // Rows are ordered so each check fails in turn: empty email, then a malformed email, then
        // a password of one space, which is refused as empty just like "".
        for (String[] step : steps) {
            TestApp.type(login, R.id.edt_email, step[0]);
            TestApp.type(login, R.id.edt_pass, step[1]);
            TestApp.click(login, R.id.btn_login);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // With no active network, otherwise valid input must still be refused with the network
        // message, and no activity may be started.
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The email field still holds the last row's valid address, so only the password needs
        // retyping.
        TestApp.type(login, R.id.edt_pass, TestApp.PASSWORD);
        TestApp.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginSavesTheSessionRecordsThePlanAndRoutesByIt() throws Exception {
        String member = TestApp.newEmail();
        // A user on the free plan is routed to MainActivity, and the stored status becomes ACTIVE.
        TestApp.freePlanUser(member, true, MainActivity.class);
        assertEquals(DatabaseHandler.ACTIVE, status());

        // the next login on this device records that user's own (missing) plan
        String fresh = TestApp.newEmail();
        TestApp.register(fresh);
        // A newly registered user has no plan, so login opens SubscriptionActivity with type
        // UPGRADE and status "0", and the stored status is overwritten from ACTIVE to
        // NEVER_BOUGHT.
        SubscriptionActivity subscription = TestApp.login(fresh, TestApp.PASSWORD, true, SubscriptionActivity.class);
        assertEquals("UPGRADE", subscription.getIntent().getStringExtra("type"));
        assertEquals("0", subscription.getIntent().getStringExtra("status"));
        assertEquals(DatabaseHandler.NEVER_BOUGHT, status());
        assertEquals(fresh, Preferences.getString("email"));
        assertEquals("Ann", Preferences.getString("name"));
        assertEquals("Lee Clinic", Preferences.getString("PRACTICE_NAME"));
        assertFalse(Preferences.getString("auth_Token").isEmpty());
        assertTrue(Preferences.getBoolean("isLogin"));

        // Logging back in as the first user replaces the stored session and status; with the third
        // argument false the route is FormsActivity with id "from", while with it true the same
        // user reaches MainActivity.
        FormsActivity forms = TestApp.login(member, TestApp.PASSWORD, false, FormsActivity.class);
        assertEquals("from", forms.getIntent().getStringExtra("id"));
        assertEquals(DatabaseHandler.ACTIVE, status());
        assertEquals(member, Preferences.getString("email"));
        TestApp.login(member, TestApp.PASSWORD, true, MainActivity.class);
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        String email = TestApp.newEmail();
        TestApp.register(email);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idle();
        TestApp.type(login, R.id.edt_email, email);
        TestApp.type(login, R.id.edt_pass, "Wrong#99");
        // The wrong password reaches the server, whose refusal text is read from the alert that
        // follows the progress dialog; the screen stays open and isLogin stays false.
        TestApp.click(login, R.id.btn_login);
        assertEquals("Invalid email or password.", PasswordRecoveryTest.alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Preferences.getBoolean("isLogin"));
    }
}
