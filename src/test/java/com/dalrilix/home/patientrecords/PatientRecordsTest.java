/*
 * Runs the patient-records screen end to end against the Backend test server: paging, status
 * changes, the mail and preview intents, downloads through a FileProvider, search and reset,
 * single and bulk delete, a record deleted on the server while listed, leaving the screen during a
 * download, and the adapter's status labels and colours. Each test sets the shared screen and list
 * fields before it calls the row, text and waitForRows helpers, which read rows by adapter
 * position. Server state is read back through Backend.api and the server log, so each check
 * confirms what the screen actually sent.
 */
package com.dalrilix.home.patientrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.adapter.PatientRecordAdapter;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.home.Backend;
import com.dalrilix.home.MainActivity;
import com.dalrilix.utils.Preferences;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PatientRecordsTest {

    /**
     * Set by each test before the helpers run; the search helper clicks through this activity.
     */
    private PatientRecordActivity screen;
    /**
     * The records RecyclerView that the row, text and waitForRows helpers read from.
     */
    private RecyclerView list;

    @Test
    public void staffReviewSearchMailDownloadAndDeleteTheSubmittedRecords() throws Exception {
        TestApp.forgetFileProviderRoots();
        MainActivity home = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        String formId = Backend.publishedForm("Intake");
        // Eleven records in all. The list first shows ten, with the newest first, which is why the
        // record created last is at row 0, and the eleventh arrives only after a scroll loads the
        // next page.
        for (int i = 1; i <= 10; i++)
            Backend.record(formId, "Pat " + i);
        Backend.record(formId, "Jo Bloggs");
        TestApp.click(home, R.id.ll_records);
        screen = TestApp.startNext(home, PatientRecordActivity.class);
        list = screen.findViewById(R.id.recycler_vw_events);
        waitForRows(10);
        assertEquals("Jo Bloggs", text(0, R.id.txt_patient_name));
        assertEquals("Intake", text(0, R.id.txt_form_name));
        // Every record is created today, so its time column shows today's date in ISO
        // year-month-day form.
        assertEquals(LocalDate.now().toString(), text(0, R.id.txt_time));
        assertEquals("Pending", text(0, R.id.txt_review_status));

        // Scrolling past the end loads the next page, which holds the one remaining record. The
        // second scroll finds nothing more to load, so the load-more spinner must stay hidden.
        list.scrollBy(0, 5000);
        waitForRows(11);
        list.scrollBy(0, 5000);
        TestApp.idle();
        assertEquals("no spinner past the last page", View.GONE, screen.findViewById(R.id.load_more).getVisibility());
        list.scrollToPosition(0);
        TestApp.idle();

        // The status dialog's rd_mult choice, confirmed with its btn_login button, sets the
        // record's status. The server then stores 1 for it, which the adapter labels Reviewed, as
        // the last test also shows.
        row(0).findViewById(R.id.txt_status).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        ((RadioButton) status.findViewById(R.id.rd_mult)).setChecked(true);
        status.findViewById(R.id.btn_login).performClick();
        TestApp.idleUntil("the new status", () -> "Reviewed".equals(text(0, R.id.txt_review_status)));
        assertEquals("The record status has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((JSONObject) Backend.api("patients", new JSONObject()))
                .getJSONArray("record").getJSONObject(0).getInt("status"));

        // The record's pdf_link is read before the taps, so both the mail body and the viewer URL
        // can be compared with it.
        String pdf = ((JSONObject) Backend.api("patients", new JSONObject())).getJSONArray("record")
                .getJSONObject(0).getString("pdf_link");
        row(0).findViewById(R.id.txt_email).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(pdf));
        // Only the second recipient is checked; it must be the logged-in user's stored email.
        assertEquals(Preferences.getString("email"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[1]);
        row(0).findViewById(R.id.txt_preview).performClick();
        // Preview opens a web document viewer whose url parameter is the link, URL-encoded.
        assertEquals(Uri.parse("https://docs.google.com/viewer?url=" + Uri.encode(pdf)), shadowOf(screen).getNextStartedActivity().getData());

        // The download writes to external storage, so the write permission is granted before the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(0).findViewById(R.id.txt_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one-element array lets the lambda pass the started intent out of idleUntil; the
        // intent is a chooser that wraps the real ACTION_VIEW intent.
        Intent[] chooser = new Intent[1];
        TestApp.idleUntil("the downloaded file to open", () -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Intent open = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.dalrilix.imagepicker.provider", open.getData().getAuthority());
        assertEquals("application/pdf", open.getType());
        // The content URI's path starts with an external_files prefix. Removing it gives the
        // file's path under external storage, which must sit in the PractitionerPatient folder and
        // map back to the very same URI.
        File saved = new File(Environment.getExternalStorageDirectory(), open.getData().getPath().replace("/external_files/", ""));
        assertEquals("PractitionerPatient", saved.getParentFile().getName());
        assertEquals(FileProvider.getUriForFile(screen, "com.dalrilix.imagepicker.provider", saved), open.getData());
        // The saved bytes must match exactly what the server serves for that link, and the
        // download must post a notification saying so.
        assertEquals(Backend.get(pdf), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("File Downloaded Successfully", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        // On this screen img_logout opens the search panel rather than logging out; the search
        // helper relies on the same click.
        TestApp.click(screen, R.id.img_logout);
        TestApp.click(screen, R.id.btn_search);
        // Searching with every field empty shows this prompt instead of querying the server.
        assertEquals("Please enter patient name,token or form created date for search result",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A search with no match shows an alert, and once it is dismissed the full list of eleven
        // comes back.
        search("nobody", null);
        TestApp.alertSays("No records match your search.");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitForRows(11);
        row(0).findViewById(R.id.txt_status).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rd_mult).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // The search matches part of a name regardless of case, so the lowercase word finds the
        // capitalised name.
        search("bloggs", null);
        waitForRows(1);
        assertEquals("Jo Bloggs", text(0, R.id.txt_patient_name));
        // While a search is applied, the cancel button reads Reset, and pressing it reloads the
        // first page of ten.
        assertEquals("Reset", ((TextView) screen.findViewById(R.id.btn_cancel)).getText().toString());
        TestApp.click(screen, R.id.img_logout);
        TestApp.click(screen, R.id.btn_cancel);
        waitForRows(10);
        // A search by today's date alone matches all eleven records, because every record was
        // created today.
        search("", LocalDate.now());
        waitForRows(11);
        TestApp.click(screen, R.id.img_logout);
        TestApp.click(screen, R.id.btn_cancel);
        waitForRows(10);

        // In this confirm dialog the negative button is the one that carries out the delete, as
        // the wait below shows.
        row(0).findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idleUntil("the record to go", () -> !"Jo Bloggs".equals(text(0, R.id.txt_patient_name)));
        // records() asks for up to 100 records, so this is the server's whole total after one
        // delete: 11 − 1 = 10.
        assertEquals(10, records().length());

        // The search for "pat 1" matches two names, the one ending in 1 and the one ending in 10.
        // Submitting then removes both from the server, 10 − 2 = 8, and the list refreshes to
        // those eight and hides the submit button.
        search("pat 1", null);
        waitForRows(2);
        TestApp.click(screen, R.id.txt_submit);
        TestApp.idleUntil("the rest of the records", () -> records().length() == 8 && list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, screen.findViewById(R.id.txt_submit).getVisibility());
    }

    /**
     * Lists one record and then deletes it on the server, so the download that follows gets a 404.
     */
    @Test
    public void aRecordGoneFromTheServerIsNotSavedOrOpenedAndARefreshDropsIt() throws Exception {
        TestApp.forgetFileProviderRoots();
        MainActivity home = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        Backend.record(Backend.publishedForm("Intake"), "Jo Bloggs");
        TestApp.click(home, R.id.ll_records);
        screen = TestApp.startNext(home, PatientRecordActivity.class);
        list = screen.findViewById(R.id.recycler_vw_events);
        waitForRows(1);
        // The delete call takes the ids as a string made from the listed record's id.
        Backend.api("patients/delete", new JSONObject().put("ids", String.valueOf(records().getJSONObject(0).get("id"))));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Counting earlier 404 answers to file requests lets the wait below notice the new one,
        // whatever the log already holds.
        long before = files(" -> 404");
        row(0).findViewById(R.id.txt_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil("the server's 404", () -> files(" -> 404") > before);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestApp.idleUntil("the emptied list", () -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_msg).getVisibility());
        // A failed download must open nothing and post no notification.
        assertNull("nothing opens", shadowOf(screen).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        String[] saved = new File(Environment.getExternalStorageDirectory(), "PractitionerPatient").list();
        // A null list means the folder was never created, and an empty list means nothing was
        // written into it; either case passes.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void leavingTheScreenDuringADownloadIsNoCrash() throws Exception {
        MainActivity home = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        Backend.record(Backend.publishedForm("Intake"), "Jo Bloggs");
        TestApp.click(home, R.id.ll_records);
        // Built with a controller rather than startNext, so the test can pause, stop and destroy
        // the activity while the download is still running.
        ActivityController<PatientRecordActivity> controller = Robolectric.buildActivity(PatientRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.recycler_vw_events);
        waitForRows(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long before = files(" -> 200");
        row(0).findViewById(R.id.txt_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();
        // After the server has answered 200, several short rounds of sleeping and idling give the
        // background work time to post back to the destroyed screen; it must start nothing.
        TestApp.idleUntil("the download", () -> files(" -> 200") > before);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            TestApp.idle();
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void statusLabelsAndColours() {
        // The adapter is tested on its own in a plain Activity, with null as its third argument.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PatientRecordData> records = new ArrayList<>();
        // Status 7 lies outside 0 to 3 and must get the same label and colour as 3.
        for (int status : new int[]{0, 1, 2, 3, 7}) {
            PatientRecordData record = new PatientRecordData();
            record.setStatus(status);
            records.add(record);
        }
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PatientRecordAdapter(activity, records, null));
        // Inside a NestedScrollView the list measures to its full height, so all five rows are
        // laid out and each one can be found by position.
        NestedScrollView scroll = new NestedScrollView(activity);
        scroll.addView(list);
        activity.setContentView(scroll);
        TestApp.idleUntil("the rows", () -> list.getChildCount() == 5);
        String[] labels = {"Pending", "Reviewed", "To Print", "To Transfer to EHR", "To Transfer to EHR"};
        int[] colours = {Color.rgb(225, 74, 49), Color.rgb(0, 174, 139), Color.rgb(252, 195, 62),
                Color.rgb(25, 57, 202), Color.rgb(25, 57, 202)};
        for (int i = 0; i < 5; i++) {
            TextView label = row(i).findViewById(R.id.txt_review_status);
            assertEquals(labels[i], label.getText().toString());
            // Each label's background must carry an SRC_ATOP colour filter in the colour that
            // matches its status.
            assertEquals(new PorterDuffColorFilter(colours[i], PorterDuff.Mode.SRC_ATOP), label.getBackground().getColorFilter());
        }
    }

    /** Opens the search panel, fills the name and/or picks the date, and searches. */
    private void search(String name, LocalDate date) {
        TestApp.click(screen, R.id.img_logout);
        TestApp.type(screen, R.id.edit_name, name);
        if (date != null) {
            // The click shows the picker as a framework fragment tagged "Date Picker". The picker
            // counts months from zero, so the month is passed minus one; March, for example, is
            // passed as 2.
            TestApp.click(screen, R.id.edit_date);
            DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Date Picker");
            picker.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
            TestApp.idle();
            // After the picker's OK button, the field must show the picked date in ISO form.
            assertEquals(date.toString(), ((TextView) screen.findViewById(R.id.edit_date)).getText().toString());
        }
        TestApp.click(screen, R.id.btn_search);
    }

    /** How many file downloads the server has answered with that status. */
    private static long files(String status) {
        // Counts log lines for GET requests under /files/ that end with the given suffix; callers
        // pass " -> 404" or " -> 200" to match the log's "request -> status" form.
        return TestApp.server().log().stream().filter(l -> l.startsWith("GET /files/") && l.endsWith(status)).count();
    }

    private JSONArray records() {
        try {
            // A limit of 100 brings back all of a test's records in one page. Any failure becomes
            // an AssertionError, so the method can also run inside idleUntil lambdas.
            return ((JSONObject) Backend.api("patients", new JSONObject().put("limit", 100))).getJSONArray("record");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitForRows(int count) {
        // The wait needs both the adapter count and at least one laid-out child, so rows can be
        // read by position as soon as it returns.
        TestApp.idleUntil(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // reading an off-screen row throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

}
