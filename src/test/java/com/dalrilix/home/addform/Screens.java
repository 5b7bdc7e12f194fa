package com.dalrilix.home.addform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the form and question screen tests share: rows of a list, a tap on a compound drawable, the
 * latest dialog, the next started screen, and setting up data straight at the server.
 */
final class Screens {

    private Screens() {
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the right compound drawable: the ACTION_UP the view's onTouchEvent reads. */
    static void tapRightIcon(TextView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("laid out", view.getWidth() > 0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() - 1, view.getHeight() / 2f, 0));
        TestApp.idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        TestApp.idle();
    }

    static String alertMessage() {
        CharSequence message = dialog() == null ? null : shadowOf(dialog()).getMessage();
        return message == null ? "" : message.toString();
    }

    static Intent next(Activity from) {
        final Intent[] next = new Intent[1];
        TestApp.idleUntil("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static long requests(String endpoint) {
        return TestApp.server().log().stream().filter(l -> l.contains(" /api/" + endpoint + " -> ")).count();
    }

    /** Waits for one more reply to endpoint than before, and lets it reach the app. */
    static void awaitRequest(String endpoint, long before) throws InterruptedException {
        TestApp.idleUntil(endpoint, () -> requests(endpoint) > before);
        settle();
    }

    /** Gives replies on their way time to arrive on the main looper. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            TestApp.idle();
        }
    }

    /** Sets up data straight at the server, as the logged-in user of the app. */
    static JSONObject post(String endpoint, JSONObject body) throws Exception {
        return TestApp.api(endpoint, body);
    }

    static int addForm(String title) throws Exception {
        return post("forms/add", new JSONObject().put("title", title)).getJSONObject("data").getInt("id");
    }

    static void addTextQuestion(int form, String question) throws Exception {
        post("questions/add", new JSONObject().put("form_id", String.valueOf(form)).put("question", question)
                .put("question_type", "4"));
    }

    /** A staff user's new form with that many questions, opened from the manage forms screen. */
    static QuestionActivity questionList(int questions) throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        int form = addForm("Intake");
        for (int i = 1; i <= questions; i++)
            addTextQuestion(form, "Question " + i);
        long before = requests("forms/index");
        TestApp.click(main, R.id.ll_add_enquiry);
        FormsActivity forms = TestApp.startNext(main, FormsActivity.class);
        awaitRequest("forms/index", before);
        before = requests("questions");
        row(forms.findViewById(R.id.recycler_vw_events), 0).findViewById(R.id.ll_form).performClick();
        QuestionActivity screen = TestApp.startNext(forms, QuestionActivity.class);
        awaitRequest("questions", before);
        return screen;
    }

    static int formOf(QuestionActivity list) {
        return Integer.parseInt(list.getIntent().getStringExtra("id"));
    }
}
