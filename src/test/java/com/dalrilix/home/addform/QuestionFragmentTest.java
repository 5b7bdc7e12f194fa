/*
 * Drives the add and edit question screen under Robolectric against the test server that TestApp
 * runs. Each test opens a question list through Screens.questionList and reaches the add screen by
 * tapping the list's img_logout view, then building the activity from the intent that the tap
 * recorded. It then picks a type in the dialog, fills the fields and saves. Saves are kept in step
 * by counting the server's log lines for an endpoint before the tap and waiting until that count
 * grows. Results are checked by reading the form's questions back from the server, not from the
 * screen.
 */
package com.dalrilix.home.addform;

import static com.dalrilix.home.addform.Screens.dialog;
import static com.dalrilix.home.addform.Screens.formOf;
import static com.dalrilix.home.addform.Screens.questionList;
import static com.dalrilix.home.addform.Screens.requests;
import static com.dalrilix.home.addform.Screens.row;
import static com.dalrilix.home.addform.Screens.tapRightIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {

    /** The add question screen, opened from the list's add button. */
    private static QuestionActivity addScreen(QuestionActivity list) {
        // On the list screen img_logout acts as the add button. Under Robolectric the tap only
        // records a start-for-result intent, so the next lines build the add screen from that
        // intent by hand.
        TestApp.click(list, R.id.img_logout);
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the editor fragment and its type dialog exist
        // before idle lets posted work finish.
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class, add).setup().get();
        TestApp.idle();
        return screen;
    }

    /**
     * Proceed only closes the dialog once a type is chosen; without one it shows a toast and stays
     * open, as the first test checks.
     */
    private static void chooseType(int type) {
        dialog().findViewById(type).performClick();
        dialog().findViewById(R.id.btn_proceed).performClick();
        TestApp.idle();
    }

    private static Fragment question(QuestionActivity screen) {
        // After Save and Next the fragment in login_container is replaced, so callers look it up
        // again rather than keeping an old reference.
        return screen.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    private static EditText field(View parent, int id) {
        return parent.findViewById(id);
    }

    /** The option rows added with plus, after the first one. */
    private static ViewGroup moreOptions(QuestionActivity screen) {
        // Row 0 of this group is therefore the second option overall, because the first option's
        // field sits in card_vw.
        return question(screen).getView().findViewById(R.id.ll_add_option);
    }

    private static EditText option(QuestionActivity screen, int row) {
        return field(moreOptions(screen).getChildAt(row), R.id.ed_option);
    }

    /** Taps a save button and waits for the endpoint's reply to reach the screen. */
    private static void save(QuestionActivity screen, int button, String endpoint) throws InterruptedException {
        // The count is taken before the tap, so a reply that arrives quickly still counts as new.
        long before = requests(endpoint);
        TestApp.click(screen, button);
        Screens.awaitRequest(endpoint, before);
    }

    private static JSONArray questions(int form) throws Exception {
        // The form from questionList(0) starts empty, so index 0 here is the first question this
        // test saved.
        return Screens.post("questions", new JSONObject().put("form_id", form)).getJSONObject("data").getJSONArray("record");
    }

    @Test
    public void addQuestionsSaveAndNextThenEditOne() throws Exception {
        QuestionActivity list = questionList(0);
        int form = formOf(list);
        QuestionActivity add = addScreen(list);
        // Proceeding with no type chosen must leave the dialog up and show a toast.
        dialog().findViewById(R.id.btn_proceed).performClick();
        assertEquals("Please select question type", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        chooseType(R.id.rd_single);
        assertFalse(dialog().isShowing());
        TestApp.type(add, R.id.ed_que, "Do you smoke?");
        TestApp.type(add, R.id.ed_option, "Yes");
        // The right icon of the first option field adds a second option row into ll_add_option,
        // which option(add, 0) then reaches.
        tapRightIcon(field(add.findViewById(R.id.card_vw), R.id.ed_option));
        option(add, 0).setText("No");
        save(add, R.id.btn_save, "questions/add");
        assertTrue(add.isFinishing());
        // Result code 2 is the code the list is handed further down to make it reload.
        assertEquals(2, shadowOf(add).getResultCode());
        JSONObject saved = questions(form).getJSONObject(0);
        assertEquals("Do you smoke?", saved.getString("question"));
        // The single choice type is stored as "2". Multiple choice is checked as "3" below, and
        // Screens adds text questions as "4".
        assertEquals("2", saved.getString("question_type"));
        // Option 1 is the row added with the plus icon, so both option fields reached the server.
        assertEquals("No", saved.getJSONArray("question_options").getJSONObject(1).getString("options"));

        QuestionActivity next = addScreen(list);
        chooseType(R.id.rd_text);
        TestApp.type(next, R.id.ed_que, "Any allergies?");
        Fragment first = question(next);
        // Save and Next saves the question but keeps the screen open with a new, empty editor.
        save(next, R.id.btn_next, "questions/add");
        assertFalse(next.isFinishing());
        assertNotSame("a fresh add screen", first, question(next));
        assertEquals("", field(next.findViewById(R.id.login_container), R.id.ed_que).getText().toString());
        // The fresh editor asks for a type again through the same dialog.
        chooseType(R.id.rd_mult);
        TestApp.type(next, R.id.ed_que, "Symptoms?");
        TestApp.type(next, R.id.ed_option, "Cough");
        save(next, R.id.btn_save, "questions/add");
        // Three questions now exist: the first saved one, the text one from Save and Next, and
        // this multiple choice one.
        assertEquals("saved through its own presenter", 3, questions(form).length());
        assertEquals("3", questions(form).getJSONObject(2).getString("question_type"));

        // Robolectric does not pass an activity result back on its own, so the result is delivered
        // by hand with code 2, and the list fetches its questions again.
        long before = requests("questions");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 2, null);
        Screens.awaitRequest("questions", before);
        // A plain click on a row opens it for editing, and the edit screen is built from the
        // intent that click started.
        row(list.findViewById(R.id.recycler_vw_events), 0).performClick();
        QuestionActivity edit = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        TestApp.idle();
        // In edit mode the save button reads Update, and the fields are filled from the stored
        // question.
        assertEquals("Update", ((TextView) edit.findViewById(R.id.btn_save)).getText().toString());
        assertEquals("Do you smoke?", field(edit.findViewById(R.id.login_container), R.id.ed_que).getText().toString());
        assertEquals("No", option(edit, 0).getText().toString());
        TestApp.type(edit, R.id.ed_que, "Do you smoke daily?");
        save(edit, R.id.btn_save, "questions/edit");
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals("Do you smoke daily?", questions(form).getJSONObject(0).getString("question"));
        // Changing only the question text keeps both of its options on the server.
        assertEquals(2, questions(form).getJSONObject(0).getJSONArray("question_options").length());
    }

    @Test
    public void theQuestionAndTheOptionMinimumsAreChecked() throws Exception {
        // The form starts empty, and each screen below saves once.
        QuestionActivity list = questionList(0);
        QuestionActivity single = addScreen(list);
        chooseType(R.id.rd_single);
        // The count is taken before any tap, so the later wait sees only the one valid save.
        long adds = requests("questions/add");
        TestApp.click(single, R.id.btn_save);
        // An empty question is checked before the options are.
        assertEquals("Please enter question", ShadowToast.getTextOfLatestToast());
        TestApp.type(single, R.id.ed_que, "Do you smoke?");
        TestApp.type(single, R.id.ed_option, "Yes");
        TestApp.click(single, R.id.btn_save);
        // Single choice needs two filled options, and one is not enough.
        assertEquals("Please add at least two option detail", ShadowToast.getTextOfLatestToast());
        tapRightIcon(field(single.findViewById(R.id.card_vw), R.id.ed_option));
        ShadowToast.reset();
        TestApp.click(single, R.id.btn_save);
        // The row added with plus is blank, and a blank field does not count toward the minimum.
        assertEquals("a blank row does not count", "Please add at least two option detail", ShadowToast.getTextOfLatestToast());
        option(single, 0).setText("No");
        // With row 0 filled, its icon adds another row. The next tap on the same field removes its
        // own row, and the blank row that was below moves up into position 0.
        tapRightIcon(option(single, 0));
        assertEquals("plus adds a row", 2, moreOptions(single).getChildCount());
        tapRightIcon(option(single, 0));
        assertEquals("minus removes its row", 1, moreOptions(single).getChildCount());
        assertEquals("", option(single, 0).getText().toString());
        option(single, 0).setText("No");
        ShadowToast.reset();
        TestApp.click(single, R.id.btn_save);
        // No toast means every check passed and the save went through.
        assertEquals(0, ShadowToast.shownToastCount());
        Screens.awaitRequest("questions/add", adds);
        assertEquals(2, shadowOf(single).getResultCode());

        QuestionActivity multiple = addScreen(list);
        chooseType(R.id.rd_mult);
        TestApp.type(multiple, R.id.ed_que, "Symptoms?");
        adds = requests("questions/add");
        TestApp.click(multiple, R.id.btn_save);
        // Multiple choice needs only one option, but zero is refused.
        assertEquals("Please add at least one option detail", ShadowToast.getTextOfLatestToast());
        // settle gives any request time to show up before the count is compared, proving nothing
        // was sent.
        Screens.settle();
        assertEquals(adds, requests("questions/add"));
        TestApp.type(multiple, R.id.ed_option, "Cough");
        TestApp.click(multiple, R.id.btn_save);
        Screens.awaitRequest("questions/add", adds);
        assertEquals(2, shadowOf(multiple).getResultCode());
    }
}
