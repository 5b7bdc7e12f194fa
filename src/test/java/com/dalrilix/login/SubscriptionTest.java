/*
 * Exercises SubscriptionActivity for a user without a plan. Helpers register and log in such a
 * user, show a pager page, press its subscribe button, and count payment requests in the server
 * log. Paid plans go through IabHelper, whose purchase flow reports failure, so no payment is sent
 * and no plan is stored. The FREE plan is granted by the server and stored as status 1. nextStart
 * builds SplashActivity afresh to check where a new start routes from the stored state.
 */
package com.dalrilix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.SplashActivity;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.home.usersettings.ProfileActivity;
import com.dalrilix.home.usersettings.UserSettingActivity;
import com.dalrilix.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The subscription screen: a new user's plan pages, the FREE plan from the server, paid plans
 * through the billing stand-in (which answers unpaid), logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static SubscriptionActivity newUser(String email, boolean staff) throws Exception {
        TestApp.register(email);
        // Registration followed by login always lands here, because a new account has no plan; the
        // idle lets the pager and its dots lay out.
        SubscriptionActivity subscription = TestApp.login(email, TestApp.PASSWORD, staff, SubscriptionActivity.class);
        TestApp.idle();
        return subscription;
    }

    /** Shows a plan's page and returns it. */
    private static View page(SubscriptionActivity subscription, int position) {
        ViewPager pager = subscription.findViewById(R.id.vw_pager);
        // Switches pages without smooth scrolling, so the page is current after one idle; the page
        // view is taken as the parent of the view tagged with its position.
        pager.setCurrentItem(position, false);
        TestApp.idle();
        return (View) pager.findViewWithTag(position).getParent();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
    }

    private static void subscribe(View page) {
        // The page's btn_login is its subscribe button, whose label the tests check is
        // "Subscribe".
        page.findViewById(R.id.btn_login).performClick();
        TestApp.idle();
    }

    /** Which dot is the selected one (the one drawn from drawable_selection_dot). */
    private static int selectedDot(SubscriptionActivity subscription) {
        ViewGroup dots = subscription.findViewById(R.id.viewPagerCountDots);
        // Starts at -1, so a result of -1 means no dot is selected.
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.drawable_selection_dot) {
                // Fails as soon as a second selected dot is found, so at most one dot may be
                // selected.
                assertEquals("one dot selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    private static int status() {
        return ((JavaTemplateApplication) RuntimeEnvironment.getApplication()).getDb().getExpireStatus();
    }

    private static <T extends android.app.Activity> T nextStart(Class<T> expected) {
        // Grants the storage permission up front, so the splash screen's routing is checked with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return TestApp.startNext(splash, expected);
    }

    private static long payments() {
        // Counts log lines that mention the payment endpoint; comparing the count before and after
        // a tap shows whether that tap sent anything.
        return TestApp.server().log().stream().filter(l -> l.contains("users/updatePaymentInfo")).count();
    }

    @Test
    public void aPaidPlanIsNotGrantedUnpaidTheFreePlanIsAndTheNextStartGoesHome() throws Exception {
        String email = TestApp.newEmail();
        SubscriptionActivity subscription = newUser(email, true);
        assertEquals("Subscription plan", ((TextView) subscription.findViewById(R.id.refine_text)).getText().toString());
        // 0 means no plan has been stored yet.
        assertEquals("no plan recorded yet", 0, status());
        long paid = payments();
        View quarterly = page(subscription, 1);
        assertEquals("QUARTERLY", title(quarterly));
        // The helper's purchase flow reports failure, so the screen closes without starting
        // anything, sending a payment or storing a plan.
        subscribe(quarterly);
        assertTrue("the purchase fails and the screen closes", subscription.isFinishing());
        assertNull(shadowOf(subscription).getNextStartedActivity());
        assertEquals("nothing sent", paid, payments());
        assertEquals("nothing granted", 0, status());

        // With still no plan stored, a new start routes back to subscription and shows the
        // purchase prompt.
        SubscriptionActivity again = nextStart(SubscriptionActivity.class);
        assertEquals("Please purchase subscription to use the services.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Logout needs the confirmation dialog's positive button; it then opens login and clears
        // isLogin.
        TestApp.click(again, R.id.img_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.startNext(again, LoginActivity.class);
        assertFalse(Preferences.getBoolean("isLogin"));

        SubscriptionActivity afterLogin = TestApp.login(email, TestApp.PASSWORD, true, SubscriptionActivity.class);
        TestApp.idle();
        // Page 0 is FREE; subscribing to it goes to MainActivity for this user and stores status
        // 1, so the next start goes home too.
        subscribe(page(afterLogin, 0));
        TestApp.startNext(afterLogin, MainActivity.class);
        assertEquals(1, status());
        nextStart(MainActivity.class);
    }

    @Test
    public void planPagesWithTheirDotsForNoPlanAndForTheFreePlan() throws Exception {
        // Logged in with the third argument false, so after the FREE plan this user is routed to
        // FormsActivity rather than MainActivity.
        SubscriptionActivity subscription = newUser(TestApp.newEmail(), false);
        String[] plans = {"FREE", "QUARTERLY", "HALF YEARLY", "YEARLY"};
        assertEquals(plans.length, ((ViewPager) subscription.findViewById(R.id.vw_pager)).getAdapter().getCount());
        assertEquals(plans.length, ((ViewGroup) subscription.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // Walks from the last page to the first, e.g. 3, 2, 1, 0, so every step changes the
        // current page and the selected dot must move with it.
        for (int i = plans.length - 1; i >= 0; i--) {
            View page = page(subscription, i);
            assertEquals(plans[i], title(page));
            assertEquals("the dot follows the page", i, selectedDot(subscription));
            // Only the FREE page shows free_txt; the paid pages hide it with GONE.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.free_txt).getVisibility());
            assertEquals("Subscribe", ((TextView) page.findViewById(R.id.btn_login)).getText().toString());
        }
        subscribe(page(subscription, 0));
        FormsActivity forms = TestApp.startNext(subscription, FormsActivity.class);
        assertEquals("from", forms.getIntent().getStringExtra("id"));
        nextStart(FormsActivity.class);

        // plan "5": the upgrade from a staff profile still shows FREE first, and refuses it
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        // Reaches the upgrade from settings, then profile, then its update link, with each step
        // opening the next activity.
        TestApp.click(main, R.id.ll_user_setting);
        UserSettingActivity settings = TestApp.startNext(main, UserSettingActivity.class);
        TestApp.click(settings, R.id.rl_profile_setting);
        ProfileActivity profile = TestApp.startNext(settings, ProfileActivity.class);
        TestApp.click(profile, R.id.tv_update);
        SubscriptionActivity upgrade = TestApp.startNext(profile, SubscriptionActivity.class);
        // Opened from the profile, the screen shows its left header button, which a fresh login's
        // subscription screen is not checked for.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.leftHeaderBtn).getVisibility());
        assertEquals(plans.length, ((ViewGroup) upgrade.findViewById(R.id.viewPagerCountDots)).getChildCount());
        View free = page(upgrade, 0);
        assertEquals("FREE", title(free));
        assertEquals(View.VISIBLE, free.findViewById(R.id.free_txt).getVisibility());
        long paid = payments();
        // A user who already had the free plan is refused locally with an alert; no payment
        // request is sent and no activity starts.
        subscribe(free);
        assertEquals("You have already used free services. Please purchase other subscription to continue using our services.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("nothing sent", paid, payments());
        assertNull(shadowOf(upgrade).getNextStartedActivity());
    }
}
