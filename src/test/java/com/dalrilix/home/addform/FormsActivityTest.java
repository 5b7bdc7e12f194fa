/*
 * Drives the forms list against the stub server. Opened from the manage tile it adds, renames,
 * selects by long press and deletes forms; opened from the preview tile it shows a publish switch
 * and opens a form. It also covers the FREE plan's limit and a patient's password-checked logout.
 * The img_logout button is the screen's one action: it adds a form, deletes the selection while
 * rows are selected, and for a patient asks for the password before logging out. Screens helpers
 * read dialogs and alerts and count the requests that reached the server.
 */
package com.dalrilix.home.addform;

import static com.dalrilix.home.addform.Screens.addForm;
import static com.dalrilix.home.addform.Screens.alertMessage;
import static com.dalrilix.home.addform.Screens.answer;
import static com.dalrilix.home.addform.Screens.dialog;
import static com.dalrilix.home.addform.Screens.icon;
import static com.dalrilix.home.addform.Screens.next;
import static com.dalrilix.home.addform.Screens.requests;
import static com.dalrilix.home.addform.Screens.row;
import static com.dalrilix.home.addform.Screens.tapRightIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.forms.FormActivity;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.utils.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormsActivityTest {

    /**
     * The forms/index count is taken before the click and awaited afterwards, so the row count is
     * checked only once this screen's own load has come back.
     */
    private static FormsActivity open(MainActivity main, int tile, int forms) throws InterruptedException {
        long before = requests("forms/index");
        TestApp.click(main, tile);
        FormsActivity screen = TestApp.startNext(main, FormsActivity.class);
        Screens.awaitRequest("forms/index", before);
        assertEquals(forms, list(screen).getAdapter().getItemCount());
        return screen;
    }

    private static RecyclerView list(FormsActivity screen) {
        return screen.findViewById(R.id.recycler_vw_events);
    }

    /** Fills the add / rename dialog and sends it. */
    private static void submitTitle(String title) {
        ((EditText) dialog().findViewById(R.id.edt_title)).setText(title);
        // btn_login is the dialog's send button, and idling runs what the click posted; on a
        // patient's screen the same dialog takes the password.
        dialog().findViewById(R.id.btn_login).performClick();
        TestApp.idle();
    }

    /**
     * The title view is where the rename icon sits.
     */
    private static TextView title(FormsActivity screen, int position) {
        return row(list(screen), position).findViewById(R.id.txt_title);
    }

    @Test
    public void staffAddRenameAndDeleteForms() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        FormsActivity forms = open(main, R.id.ll_add_enquiry, 0);
        // An empty list shows txt_msg once the load's reply arrives.
        TestApp.idleUntil("the empty message", () -> forms.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE);

        TestApp.click(forms, R.id.img_logout);
        // A title of a single space counts as empty and is refused with a toast, with no form
        // added.
        submitTitle(" ");
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        submitTitle("Intake");
        // Adding a form goes straight on to its questions, with the new form's server id as the id
        // extra; the only form on the server is at index 0.
        Intent questions = next(forms);
        assertEquals(QuestionActivity.class.getName(), questions.getComponent().getClassName());
        int id = Screens.post("forms/index", new JSONObject()).getJSONArray("data").getJSONObject(0).getInt("id");
        assertEquals(String.valueOf(id), questions.getStringExtra("id"));
        assertEquals("Intake", title(forms, 0).getText().toString());

        // Tapping the title's right-hand icon opens the rename dialog, prefilled with the current
        // title.
        tapRightIcon(title(forms, 0));
        assertEquals("Intake", ((EditText) dialog().findViewById(R.id.edt_title)).getText().toString());
        submitTitle("Intake form");
        // A rename changes the row's text once the reply arrives and keeps the count at one.
        TestApp.idleUntil("the new title", () -> title(forms, 0).getText().toString().equals("Intake form"));
        assertEquals(1, list(forms).getAdapter().getItemCount());
        tapRightIcon(title(forms, 0));
        dialog().findViewById(R.id.img_dismiss).performClick();
        TestApp.click(forms, R.id.img_logout);
        submitTitle("Consent");
        TestApp.idleUntil("the new form", () -> list(forms).getAdapter().getItemCount() == 2);
        // The newest form is listed first.
        assertEquals("Consent", title(forms, 0).getText().toString());
        assertEquals("Intake form", title(forms, 1).getText().toString());
        assertEquals(QuestionActivity.class.getName(), next(forms).getComponent().getClassName());

        // A long press toggles selection: the action icon turns to delete and the row's selectedRl
        // shows, and a second long press on the same row clears both.
        View form = row(list(forms), 0).findViewById(R.id.ll_form);
        form.performLongClick();
        TestApp.idle();
        assertEquals(R.drawable.delete, icon(forms.img_logout));
        assertEquals(View.VISIBLE, row(list(forms), 0).findViewById(R.id.selectedRl).getVisibility());
        form.performLongClick();
        TestApp.idle();
        assertEquals("a second long press unselects", R.drawable.add_new_question, icon(forms.img_logout));
        // With both rows selected, the delete icon asks for confirmation, and yes removes both;
        // the list empties and the icon goes back to add.
        row(list(forms), 0).findViewById(R.id.ll_form).performLongClick();
        row(list(forms), 1).findViewById(R.id.ll_form).performLongClick();
        TestApp.click(forms, R.id.img_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        TestApp.idleUntil("the form to go", () -> list(forms).getAdapter().getItemCount() == 0);
        assertEquals(R.drawable.add_new_question, icon(forms.img_logout));
        assertEquals(View.VISIBLE, forms.findViewById(R.id.txt_msg).getVisibility());
    }

    @Test
    public void aRefreshDropsTheFormsTheServerNoLongerHolds() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        int id = addForm("Intake");
        FormsActivity forms = open(main, R.id.ll_add_enquiry, 1);
        // The form is deleted straight at the server, behind the open screen.
        Screens.post("forms/delete", new JSONObject().put("ids", String.valueOf(id)));
        long before = requests("forms/index");
        forms.onRefresh();
        Screens.awaitRequest("forms/index", before);
        // The child count, not the item count, checks that no row view is left on screen after the
        // reload.
        assertEquals(0, list(forms).getChildCount());
        assertEquals(View.VISIBLE, forms.findViewById(R.id.txt_msg).getVisibility());
    }

    @Test
    public void theFreePlanStopsAThirdForm() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        addForm("One");
        // Two screens open on the same one-form list; after the second adds "Two", the stale one
        // still holds a single form.
        FormsActivity stale = open(main, R.id.ll_add_enquiry, 1);
        FormsActivity forms = open(main, R.id.ll_add_enquiry, 1);
        TestApp.click(forms, R.id.img_logout);
        submitTitle("Two");
        // Consumes the question screen started by the add.
        next(forms);
        long adds = requests("forms/add");
        // With two forms listed, the screen refuses a third itself: the alert shows and the
        // forms/add count does not move.
        TestApp.click(forms, R.id.img_logout);
        assertEquals("You have already used free services. Please purchase other subscription to continue using our services.", alertMessage());
        assertEquals(adds, requests("forms/add"));

        // The stale screen still counts one form, so its add reaches the server, which refuses it
        // with the FREE plan's limit of 2 forms; yes on that alert opens the subscription screen
        // with type ADD.
        TestApp.click(stale, R.id.img_logout);
        submitTitle("Three");
        TestApp.idleUntil("the server's refusal", () -> alertMessage().startsWith("You have used all 2 forms"));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent subscription = next(stale);
        assertEquals(SubscriptionActivity.class.getName(), subscription.getComponent().getClassName());
        assertEquals("ADD", subscription.getStringExtra("type"));
    }

    @Test
    public void staffPickAFormAndPublishIt() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        int id = addForm("Intake");
        FormsActivity forms = open(main, R.id.ll_form_preview, 1);
        // From the preview tile each row carries a publish switch.
        SwitchCompat publish = row(list(forms), 0).findViewById(R.id.switch_book);
        assertEquals(View.VISIBLE, publish.getVisibility());

        long changes = requests("forms/changeStatus");
        // The click flips the switch first and then asks to confirm; yes sends exactly one
        // forms/changeStatus, after which the patients' listing holds the form.
        publish.performClick();
        TestApp.idle();
        assertEquals("Are you sure want to publish this form?", alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        TestApp.idleUntil("the form published", () -> requests("forms/changeStatus") == changes + 1);
        TestApp.idle();
        assertTrue(publish.isChecked());
        assertEquals("published for patients", 1, Screens.post("forms/index", new JSONObject().put("is_patient", true)).getJSONArray("data").length());

        // The question follows the switch's new state, and no flips it back without a request.
        publish.performClick();
        TestApp.idle();
        assertEquals("the new state is kept", "Are you sure want to unpublish this form?", alertMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue("no puts it back", publish.isChecked());
        assertEquals(changes + 1, requests("forms/changeStatus"));

        // In preview mode, tapping a row opens FormActivity with the form's id and title.
        row(list(forms), 0).findViewById(R.id.ll_form).performClick();
        TestApp.idle();
        Intent form = next(forms);
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(String.valueOf(id), form.getStringExtra("id"));
        assertEquals("Intake", form.getStringExtra("title"));
    }

    @Test
    public void aPatientLogsOutWithThePassword() throws Exception {
        FormsActivity forms = TestApp.freePlanUser(TestApp.newEmail(), false, FormsActivity.class);
        // The token is kept so that the test can check a wrong password leaves it in place.
        String token = Preferences.getString("auth_Token");
        TestApp.click(forms, R.id.img_logout);
        // The add dialog takes the password here, and a wrong one brings the refusal alert.
        submitTitle("Wrong#1");
        TestApp.idleUntil("the refusal", () -> alertMessage().equals("You have entered wrong password."));
        assertEquals("the token is restored", token, Preferences.getString("auth_Token"));
        answer(DialogInterface.BUTTON_POSITIVE);

        TestApp.click(forms, R.id.img_logout);
        // The right password logs out to the login screen.
        submitTitle(TestApp.PASSWORD);
        assertEquals(LoginActivity.class.getName(), next(forms).getComponent().getClassName());
    }
}
