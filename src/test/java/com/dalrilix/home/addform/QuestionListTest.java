/*
 * Exercises the question list screen: paging as the list scrolls, pull to refresh, long-press
 * selection and deletion, and opening rows to edit or add. Each test builds a fresh form holding a
 * known number of text questions through Screens.questionList. After every action that should
 * fetch, it waits for the server's request count on "questions" to grow. The paging test also
 * reads the fragment's page, swipeRefreshLayout and loadMore fields directly. This checks that
 * each page is asked for once and that nothing is asked for after the last page.
 */
package com.dalrilix.home.addform;

import static com.dalrilix.home.addform.Screens.formOf;
import static com.dalrilix.home.addform.Screens.questionList;
import static com.dalrilix.home.addform.Screens.addTextQuestion;
import static com.dalrilix.home.addform.Screens.answer;
import static com.dalrilix.home.addform.Screens.awaitRequest;
import static com.dalrilix.home.addform.Screens.icon;
import static com.dalrilix.home.addform.Screens.requests;
import static com.dalrilix.home.addform.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.addform.fragments.QuestionListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

    private static RecyclerView list(QuestionActivity screen) {
        return screen.findViewById(R.id.recycler_vw_events);
    }

    private static QuestionListFragment fragment(QuestionActivity screen) {
        return (QuestionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    private static String text(QuestionActivity screen, int position) {
        // Screens.row scrolls the position into view first, so rows past the screen can be read
        // too.
        return ((TextView) row(list(screen), position).findViewById(R.id.ed_que1)).getText().toString();
    }

    /** What the pull-to-refresh layout does on a pull: tell its listener. */
    private static void pull(QuestionActivity screen) {
        // The listener is read from the private mListener field by reflection and called directly,
        // without simulating a drag.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    private static void scrollToEnd(QuestionActivity screen) {
        // A scroll far past the content brings the last row into view, and that is what asks for
        // the next page.
        list(screen).scrollBy(0, 100000);
    }

    @Test
    public void questionListPagesSelectsDeletesAndOpensQuestions() throws Exception {
        QuestionActivity screen = questionList(12);
        int form = formOf(screen);
        // With 12 questions the first load shows 10. The second page adds the remaining 2.
        assertEquals(10, list(screen).getAdapter().getItemCount());
        long before = requests("questions");
        scrollToEnd(screen);
        awaitRequest("questions", before);
        assertEquals("the next page", 12, list(screen).getAdapter().getItemCount());
        before = requests("questions");
        pull(screen);
        awaitRequest("questions", before);
        // A refresh starts again from page 1, so the 12 rows drop back to 10.
        assertEquals("refreshed from page 1", 10, list(screen).getAdapter().getItemCount());

        // A long press selects a row and turns the add icon into delete. A second long press on
        // the same row unselects it and brings back the add icon.
        row(list(screen), 0).performLongClick();
        TestApp.idle();
        assertEquals(R.drawable.delete, icon(screen.img_logout));
        row(list(screen), 0).performLongClick();
        TestApp.idle();
        assertEquals("unselected again", R.drawable.add_new_question, icon(screen.img_logout));
        row(list(screen), 1).performLongClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, row(list(screen), 1).findViewById(R.id.selectedRl).getVisibility());
        before = requests("questions/delete");
        // With a row selected, img_logout deletes. It asks for confirmation first, and only the
        // positive answer sends questions/delete.
        TestApp.click(screen, R.id.img_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("questions/delete", before);
        // Removing Question 2 from the ten shown leaves nine, with Question 3 moving up to
        // position 1.
        assertEquals(9, list(screen).getAdapter().getItemCount());
        assertEquals("Question 1", text(screen, 0));
        assertEquals("Question 3", text(screen, 1));
        assertEquals(R.drawable.add_new_question, icon(screen.img_logout));

        row(list(screen), 1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QuestionActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getBundleExtra("bundle").getInt("pos"));
        // The edit intent carries the clicked position and the whole loaded list as QueData. Entry
        // 1 of that list is therefore the clicked Question 3.
        assertEquals("Question 3", ((ArrayList<QustionData>) edit.intent.getBundleExtra("bundle").getSerializable("QueData")).get(1).getQuestion());
        // A question is added at the server before the result comes back, so the refetch on return
        // has new data to load.
        addTextQuestion(form, "Question 13");
        before = requests("questions");
        shadowOf(screen).receiveResult(edit.intent, 2, null);
        awaitRequest("questions", before);
        // The server now holds 12 questions: 12, less 1 deleted, plus 1 added. Page 1 still shows
        // only 10 of them.
        assertEquals("refreshed on return", 10, list(screen).getAdapter().getItemCount());

        // With nothing selected, img_logout is the add button, and the form id travels as the
        // string extra formId.
        TestApp.click(screen, R.id.img_logout);
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(String.valueOf(form), add.intent.getStringExtra("formId"));
        before = requests("questions");
        shadowOf(screen).receiveResult(add.intent, 2, null);
        awaitRequest("questions", before);
    }

    @Test
    public void aRefreshThatFindsNoQuestionsDrawsAnEmptiedList() throws Exception {
        // Both questions are then deleted at the server, not through the screen, so only the
        // refresh can reveal the emptied list.
        QuestionActivity screen = questionList(2);
        JSONArray questions = Screens.post("questions", new JSONObject().put("form_id", String.valueOf(formOf(screen))))
                .getJSONObject("data").getJSONArray("record");
        // The delete endpoint takes the ids joined by a comma.
        Screens.post("questions/delete", new JSONObject().put("ids", questions.getJSONObject(0).get("id") + "," + questions.getJSONObject(1).get("id")));
        long before = requests("questions");
        pull(screen);
        awaitRequest("questions", before);
        assertEquals(0, list(screen).getChildCount());
        // An empty result hides all rows and shows the txt_msg message.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_msg).getVisibility());
    }

    @Test
    public void pagingAsksEachNextPageOnceAndStopsAfterTheLast() throws Exception {
        QuestionActivity screen = questionList(12);
        QuestionListFragment fragment = fragment(screen);
        assertEquals(1, fragment.page);
        long before = requests("questions");
        scrollToEnd(screen);
        // Reaching the end raises page at once, before any reply. Pull to refresh is switched off
        // while the load runs.
        assertEquals(2, fragment.page);
        assertFalse(fragment.swipeRefreshLayout.isEnabled());
        list(screen).scrollBy(0, -50);
        list(screen).scrollBy(0, 50);
        // Leaving the end and returning to it while the load runs must not ask again, so page
        // stays 2.
        assertEquals("no request while loading", 2, fragment.page);
        awaitRequest("questions", before);
        // Exactly one request was made for the second page.
        assertEquals(before + 1, requests("questions"));
        assertEquals(12, list(screen).getAdapter().getItemCount());

        before = requests("questions");
        scrollToEnd(screen);
        Screens.settle();
        // After the last page has loaded, scrolling to the end sends nothing more.
        assertEquals("no request after the last page", before, requests("questions"));
        assertEquals("no spinner left showing", View.GONE, fragment.loadMore.getVisibility());
        list(screen).scrollBy(0, -100000);
        // Back at the top, pull to refresh is switched on again.
        assertTrue("pull to refresh again at the top", fragment.swipeRefreshLayout.isEnabled());
    }
}
