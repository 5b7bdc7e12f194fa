/*
 * Tests the form screen as a patient fills it in. This covers each kind of question row, the name,
 * date of birth and signature checks before submit, and the terms and email dialogs. It also
 * checks what the server then exports. Another test checks how the age field is worked out from a
 * picked date. A third puts QustionFormAdapter alone in a bare activity and checks how it writes
 * each row's input into the QustionData answers and restores it when rows bind again. Forms come
 * from Backend.publishedForm and are reached through the FormsActivity list by open, which waits
 * for one form row and three question rows.
 */
package com.dalrilix.home.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.adapter.QustionFormAdapter;
import com.dalrilix.data.Question_options;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.Backend;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

    @Test
    public void patientFillsSignsAndSubmitsAPublishedFormThatStaffOnlyPreview() throws Exception {
        String email = TestApp.newEmail();
        // The same account fills the form here, opened straight at FormsActivity. Later it logs in
        // to MainActivity, where the form is only previewed.
        FormsActivity forms = TestApp.freePlanUser(email, false, FormsActivity.class);
        Backend.publishedForm("Intake");
        FormActivity form = open(forms);
        assertEquals("Intake", ((TextView) form.findViewById(R.id.text_title)).getText().toString());
        // While the form is being filled, both the submit button and the ad view show.
        assertEquals(View.VISIBLE, form.findViewById(R.id.txt_submit).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.adView).getVisibility());

        ((EditText) row(form, 0).findViewById(R.id.rb_txt)).setText("cough\n\nfever");
        ((RadioGroup) row(form, 1).findViewById(R.id.ll_rd_option)).getChildAt(1).performClick();
        // Ticking boxes 0 and 2 is exported as their option texts joined by a comma, in row order.
        ViewGroup boxes = row(form, 2).findViewById(R.id.ll_add_option);
        boxes.getChildAt(0).findViewById(R.id.checkbox).performClick();
        boxes.getChildAt(2).findViewById(R.id.checkbox).performClick();

        // Submit checks the name, then the date of birth, then the signature, and stops at the
        // first one missing with a toast.
        submitExpecting(form, "Please enter name");
        TestApp.type(form, R.id.edit_name, "Jo Bloggs");
        submitExpecting(form, "Please enter date of birth");
        TestApp.click(form, R.id.edit_dob);
        // The picker's month is zero-based, so 2 is March. The field shows it day first, as
        // 05-03-1990.
        pickDate(form, 1990, 2, 5);
        assertEquals("05-03-1990", ((TextView) form.findViewById(R.id.edit_dob)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.edit_age)).getText().toString().endsWith(" Years"));
        submitExpecting(form, "you need to sign before submitting form");
        sign(form.findViewById(R.id.signature_pad));

        TestApp.click(form, R.id.txt_submit);
        Dialog terms = ShadowDialog.getLatestDialog();
        // A complete submit first opens a terms dialog that holds a webview.
        assertNotNull(terms.findViewById(R.id.webview));
        TestApp.idle();
        View agree = terms.findViewById(R.id.btn_login);
        int[] at = new int[2];
        agree.getLocationInWindow(at);
        // The Agree button's bottom edge must fall within the dialog window's height, so the
        // button shows in full.
        assertTrue("the whole Agree button shows", at[1] + agree.getHeight() <= terms.getWindow().getDecorView().getHeight());
        terms.findViewById(R.id.btn_login).performClick();
        TestApp.idle();
        // Agreeing closes the terms and opens a dialog that asks for an email address.
        Dialog mail = ShadowDialog.getLatestDialog();
        assertFalse(terms.isShowing());
        mail.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.edt_title)).setText("not-an-email");
        mail.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        // Skip submits without an email, and the form closes with a thank-you toast.
        mail.findViewById(R.id.btn_skip).performClick();
        TestApp.idleUntil("the form to close", form::isFinishing);
        assertEquals("Thank you, the form has been submitted.", ShadowToast.getTextOfLatestToast());

        JSONObject record = exportedRecords().getJSONObject(0);
        assertEquals("Jo Bloggs", record.getString("name"));
        assertEquals("05-03-1990", record.getString("dob"));
        // Because the email was skipped, the record is exported with an empty email.
        assertEquals("", record.getString("email"));
        JSONArray answers = record.getJSONArray("answers");
        assertEquals("cough\nfever", answers.getJSONObject(0).getString("answer"));
        assertEquals("No", answers.getJSONObject(1).getString("answer"));
        assertEquals("Asthma,Gout", answers.getJSONObject(2).getString("answer"));
        // No server log line mentions the record's pdf_link, so no mail carrying it was asked for.
        for (String line : TestApp.server().log())
            assertFalse("skip sends no email: " + line, line.contains(record.getString("pdf_link")));

        MainActivity home = TestApp.login(email, TestApp.PASSWORD, true, MainActivity.class);
        TestApp.click(home, R.id.ll_form_preview);
        FormActivity preview = open(TestApp.startNext(home, FormsActivity.class));
        // The preview shows all three questions but hides the submit button and the ad.
        assertEquals(3, ((RecyclerView) preview.findViewById(R.id.recycler_vw_events)).getAdapter().getItemCount());
        assertEquals(View.GONE, preview.findViewById(R.id.txt_submit).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ageFromTheDateOfBirthCountsCompletedYearsThenMonthsThenDays() throws Exception {
        FormsActivity forms = TestApp.freePlanUser(TestApp.newEmail(), false, FormsActivity.class);
        Backend.publishedForm("Intake");
        FormActivity form = open(forms);
        LocalDate today = LocalDate.now();
        LocalDate monthAndADayAgo = today.minusMonths(1).plusDays(1);
        // Exactly 30 years ago reads 30 Years. One day later is still 29, so only completed years
        // count.
        assertEquals("30 Years", ageOf(form, today.minusYears(30)));
        assertEquals("29 Years", ageOf(form, today.minusYears(30).plusDays(1)));
        assertEquals("1 Years", ageOf(form, today.minusYears(1)));
        // Under one year the age falls back to months: a year less one day reads 11 Months.
        assertEquals("11 Months", ageOf(form, today.minusYears(1).plusDays(1)));
        assertEquals("1 Months", ageOf(form, today.minusMonths(1)));
        // One day short of a full month falls back to days. The count depends on the month's
        // length, so it comes from ChronoUnit.
        assertEquals(ChronoUnit.DAYS.between(monthAndADayAgo, today) + " Days", ageOf(form, monthAndADayAgo));
        // A birth date of today gives 0 Days, not an empty field.
        assertEquals("0 Days", ageOf(form, today));
    }

    @Test
    public void answersAreKeptAsTheRowsWriteThem() {
        // A bare activity hosts the adapter on its own, with no server or form screen involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three rows are a text question of type "4", a single choice of type "2" with two
        // options, and a multiple choice of type "3" with three options.
        ArrayList<QustionData> questions = new ArrayList<>(Arrays.asList(
                question("4"), question("2", "Yes", "No"), question("3", "A", "B", "C")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new QustionFormAdapter(activity, questions));
        // Inside a NestedScrollView the list takes its full height, so all three rows are laid
        // out, which the wait below relies on.
        NestedScrollView scroll = new NestedScrollView(activity);
        scroll.addView(list);
        activity.setContentView(scroll);
        TestApp.idleUntil("the rows", () -> list.getChildCount() == 3);

        EditText text = list.getChildAt(0).findViewById(R.id.rb_txt);
        text.setText("one\ntwo\r\n\nthree");
        // Each line break, whether \n or \r\n, is stored as a literal backslash followed by n. The
        // empty line is dropped.
        assertEquals("one\\ntwo\\nthree", questions.get(0).getAnswer());

        RadioGroup radios = list.getChildAt(1).findViewById(R.id.ll_rd_option);
        radios.getChildAt(0).performClick();
        // A radio click replaces the answer with that option's text.
        assertEquals("Yes", questions.get(1).getAnswer());
        radios.getChildAt(1).performClick();
        assertEquals("No", questions.get(1).getAnswer());

        ViewGroup boxes = list.getChildAt(2).findViewById(R.id.ll_add_option);
        boxes.getChildAt(2).findViewById(R.id.checkbox).performClick();
        boxes.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Ticks are kept in option order, not click order, so ticking C and then A gives A,C.
        assertEquals("A,C", questions.get(2).getAnswer());
        boxes.getChildAt(1).findViewById(R.id.checkbox).performClick();
        boxes.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Ticking B and unticking A gives B,C.
        assertEquals("B,C", questions.get(2).getAnswer());
        boxes.getChildAt(1).findViewById(R.id.checkbox).performClick();
        // Unticking B leaves only C.
        assertEquals("C", questions.get(2).getAnswer());

        // Rebinding every row checks that the views are rebuilt from the stored answers.
        list.getAdapter().notifyDataSetChanged();
        TestApp.idleUntil("the rows bound again", () -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        // When bound again, the stored backslash-n sequences show as real line breaks.
        assertEquals("one\ntwo\nthree", ((EditText) list.getChildAt(0).findViewById(R.id.rb_txt)).getText().toString());
        // Rebinding adds no extra children: one for the text row, two radios and three boxes.
        assertEquals(1, ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_add_option)).getChildCount());
        radios = list.getChildAt(1).findViewById(R.id.ll_rd_option);
        assertEquals(2, radios.getChildCount());
        assertTrue(((RadioButton) radios.getChildAt(1)).isChecked());
        ViewGroup rebound = list.getChildAt(2).findViewById(R.id.ll_add_option);
        assertEquals(3, rebound.getChildCount());
        assertTrue(((CheckBox) rebound.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        rebound.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Ticking A after the rebind gives A,C, so the earlier tick on C is still kept.
        assertEquals("A,C", questions.get(2).getAnswer());
        assertEquals("No", questions.get(1).getAnswer());
    }

    /**
     * The question text is "Q" plus the type, with one option per string given. With no strings
     * the option list is empty but not null.
     */
    private static QustionData question(String type, String... options) {
        QustionData question = new QustionData();
        question.setQuestion("Q" + type);
        question.setQuestion_type(type);
        ArrayList<Question_options> list = new ArrayList<>();
        for (String text : options) {
            Question_options option = new Question_options();
            option.setOptions(text);
            list.add(option);
        }
        question.setQuestion_options(list);
        return question;
    }

    private static String ageOf(FormActivity form, LocalDate dob) {
        TestApp.click(form, R.id.edit_dob);
        // LocalDate months run from 1, and the picker's run from 0, so one is taken off.
        pickDate(form, dob.getYear(), dob.getMonthValue() - 1, dob.getDayOfMonth());
        return ((TextView) form.findViewById(R.id.edit_age)).getText().toString();
    }

    /** Waits for the form list, taps the first form and waits for its questions. */
    private static FormActivity open(FormsActivity forms) {
        // onRefresh fetches the list now, because the published form was created after this screen
        // opened.
        forms.onRefresh();
        RecyclerView list = forms.findViewById(R.id.recycler_vw_events);
        TestApp.idleUntil("the form in the list", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_form).performClick();
        FormActivity form = TestApp.startNext(forms, FormActivity.class);
        RecyclerView questions = form.findViewById(R.id.recycler_vw_events);
        TestApp.idleUntil("the questions", () -> questions.getChildCount() == 3);
        return form;
    }

    private static View row(FormActivity form, int position) {
        return ((RecyclerView) form.findViewById(R.id.recycler_vw_events)).getChildAt(position);
    }

    private static void submitExpecting(FormActivity form, String toast) {
        TestApp.click(form, R.id.txt_submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void pickDate(FormActivity form, int year, int month, int day) {
        // The date field shows the picker as a platform fragment tagged "Date Picker". Choosing a
        // day and pressing OK is what sets the field.
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Date Picker");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        TestApp.idle();
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void sign(SignaturePad pad) {
        // The stroke goes down at (10,10), then moves 30 right and 10 down every 20 ms. On the
        // fifth move it reaches (160,60), where it lifts at 120 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + 30 * i, 10 + 10 * i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 60, 0));
    }

    private static JSONArray exportedRecords() throws Exception {
        // The export reply names an attachment. Fetching that attachment gives JSON whose records
        // hold the submitted forms.
        JSONObject data = (JSONObject) Backend.api("users/export", new JSONObject());
        return new JSONObject(Backend.get(data.getString("attachment"))).getJSONArray("records");
    }
}
