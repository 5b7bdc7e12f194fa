package com.dalrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalrilix.backend.StubServer;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.utils.Preferences;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: the backend replacement the app talks to, waiting for replies on the main
 * looper, and a user who reaches the app as a user does (registered, logged in, FREE plan taken).
 */
public final class TestApp {

    public static final String PASSWORD = "Secret#1";
    private static final AtomicInteger USERS = new AtomicInteger();
    private static StubServer server;

    private TestApp() {
    }

    /**
     * The backend replacement, started once per test sandbox; the app is pointed at it.
     */
    public static StubServer server() {
        if (server == null)
            server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /**
     * Points the app at a path the server answers with 404 Not Found, as a server in trouble
     * answers; server() points it back.
     */
    public static void serverAnswersNotFound() {
        System.setProperty("api.base.url", server().baseUrl().replace("/api/", "/gone/"));
    }

    /**
     * FileProvider keeps the roots it read in a static cache, which outlives a Robolectric test and
     * its own storage folder: a test that opens a download starts from an empty cache.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds (server replies arrive on it); the app's
     * clock moves 100 ms a round, so its delayed steps (the splash's 2 s) come too.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app to start an activity, checks which, and starts it.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        idleUntil("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    public static String newEmail() {
        return "user" + USERS.incrementAndGet() + "." + System.nanoTime() + "@clinic.example";
    }

    /**
     * Calls the server straight, as the app's logged-in user (the token in its preferences); the
     * reply must be a success.
     */
    public static JSONObject api(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(server().baseUrl() + path)
                .header("Authorization", "Bearer " + Preferences.getString("auth_Token"))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            assertTrue(path + ": " + reply.optString("message"), reply.getBoolean("success"));
            return reply;
        }
    }

    /**
     * Registers a user straight at the server (the register screen has its own test).
     */
    public static void register(String email) throws Exception {
        api("users", new JSONObject().put("email", email).put("password", PASSWORD)
                .put("first_name", "Ann").put("last_name", "Lee").put("phone", "")
                .put("address", "1 High St").put("practice_name", "Lee Clinic"));
    }

    /**
     * Waits for an alert other than the progress dialog (which counts as an AlertDialog).
     */
    public static AlertDialog alert() {
        idleUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the latest alert to show, saying message. */
    public static void alertSays(String message) {
        idleUntil("the alert \"" + message + "\"", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the first field (old password or code), the new password and its confirmation, and sends them. */
    public static void submitPasswords(Activity screen, String first, String password, String confirm) {
        type(screen, R.id.edit_token, first);
        type(screen, R.id.ed_new_pass, password);
        type(screen, R.id.edit_conf_password, confirm);
        click(screen, R.id.btn_changePass);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /**
     * Logs in through the login screen and returns the screen the app routes to.
     */
    public static <T extends Activity> T login(String email, String password, boolean staff, Class<T> routedTo) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_pass, password);
        click(login, staff ? R.id.rb_med : R.id.rb_pat);
        click(login, R.id.btn_login);
        return startNext(login, routedTo);
    }

    /**
     * A new user who registered, logged in and took the FREE plan on the subscription screen;
     * returns the screen that follows (MainActivity for staff, FormsActivity for a patient).
     */
    public static <T extends Activity> T freePlanUser(String email, boolean staff, Class<T> home) throws Exception {
        register(email);
        SubscriptionActivity subscription = login(email, PASSWORD, staff, SubscriptionActivity.class);
        idle();
        View free = subscription.findViewById(R.id.vw_pager).findViewWithTag(0);
        assertNotNull("the FREE page", free);
        free.performClick();
        return startNext(subscription, home);
    }
}
