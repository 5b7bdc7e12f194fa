/*
 * Checks the CollectionUtils helpers on FormData and QustionData lists built by two small
 * factories: how ids become text, finding a selection by id, spotting an unanswered question and
 * dropping forms created by an admin.
 */
package com.dalrilix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrilix.data.FormData;
import com.dalrilix.data.QustionData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {

    private static FormData form(int id, boolean adminCreated) {
        FormData form = new FormData();
        form.setId(id);
        form.setIs_admin_created(adminCreated);
        return form;
    }

    private static QustionData question(String id, String answer) {
        QustionData question = new QustionData();
        question.setId(id);
        question.setAnswer(answer);
        return question;
    }

    @Test
    public void idsAreSentAsTheListsText() {
        // The ids come out as a list's text form, e.g. forms 3 and 7 give "[3, 7]"; a question's
        // string id gives the same form.
        assertEquals("[3, 7]", CollectionUtils.Companion.getFormIds(Arrays.asList(form(3, false), form(7, false))));
        assertEquals("[12]", CollectionUtils.Companion.getFormIds(Arrays.asList(question("12", null))));
    }

    @Test
    public void selectionIsFoundByIdForFormsAndQuestions() {
        // Matching is by id, and a question's string id "12" is matched by the number 12.
        assertTrue(CollectionUtils.Companion.removeSel(Arrays.asList(form(3, false), form(7, false)), 7));
        assertFalse(CollectionUtils.Companion.removeSel(Arrays.asList(form(3, false)), 7));
        assertTrue(CollectionUtils.Companion.removeSel(Arrays.asList(question("12", null)), 12));
    }

    @Test
    public void anUnansweredQuestionIsFound() {
        // An empty answer counts as unfilled, so one such question makes the whole list not
        // filled.
        assertTrue(CollectionUtils.Companion.notFilled(Arrays.asList(question("1", "Yes"), question("2", ""))));
        assertFalse(CollectionUtils.Companion.notFilled(Arrays.asList(question("1", "Yes"))));
    }

    @Test
    public void adminCreatedFormsAreFilteredOut() {
        // Only form 2, which was not created by an admin, is kept.
        List<FormData> kept = CollectionUtils.Companion.filterList(Arrays.asList(form(1, true), form(2, false)));
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getId());
    }
}
