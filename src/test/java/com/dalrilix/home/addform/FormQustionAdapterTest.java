/*
 * Checks that FormQustionAdapter lists a form's questions as read-only rows and that the icon at a
 * row's right end opens the question in QuestionFragment for editing. The test fetches the
 * questions straight from the server, parses them with Gson into QustionData and sets its own
 * adapter on the screen's list. It then saves an edit through the fragment and reads the change
 * back from the server.
 */
package com.dalrilix.home.addform;

import static com.dalrilix.home.addform.Screens.formOf;
import static com.dalrilix.home.addform.Screens.questionList;
import static com.dalrilix.home.addform.Screens.row;
import static com.dalrilix.home.addform.Screens.tapRightIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.adapter.FormQustionAdapter;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.addform.fragments.QuestionFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormQustionAdapterTest {

    @Test
    public void readOnlyRowsOpenTheirQuestionForEditing() throws Exception {
        QuestionActivity screen = questionList(2);
        int form = formOf(screen);
        String record = Screens.post("questions", new JSONObject().put("form_id", form))
                .getJSONObject("data").getJSONArray("record").toString();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // QustionData items rather than plain maps.
        ArrayList<QustionData> questions = new Gson().fromJson(record, new TypeToken<ArrayList<QustionData>>() {
        }.getType());
        RecyclerView list = screen.findViewById(R.id.recycler_vw_events);
        list.setAdapter(new FormQustionAdapter(screen, questions));
        // Idling lets the list lay out its rows before they are looked up.
        TestApp.idle();

        assertEquals(2, list.getAdapter().getItemCount());
        EditText second = row(list, 1).findViewById(R.id.ed_que);
        assertEquals("Question 2", second.getText().toString());
        // With no key listener, typing cannot change the text, which is what keeps the row
        // read-only.
        assertNull("not editable", second.getKeyListener());

        tapRightIcon(second);
        TestApp.idle();
        // The fragment goes into login_container and the title switches to Edit Question,
        // prefilled with the row's text.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof QuestionFragment);
        assertEquals("Edit Question", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        EditText question = screen.findViewById(R.id.login_container).findViewById(R.id.ed_que);
        assertEquals("Question 2", question.getText().toString());

        question.setText("Question two");
        // The count is taken before the save so that the wait is for this edit's request and not
        // an earlier one.
        long before = Screens.requests("questions/edit");
        TestApp.click(screen, R.id.btn_save);
        Screens.awaitRequest("questions/edit", before);
        // The screen ends with result code 2 once the edit has been sent.
        assertEquals(2, shadowOf(screen).getResultCode());
        // The second record in the server's list now carries the edited text.
        assertEquals("Question two", Screens.post("questions", new JSONObject().put("form_id", form))
                .getJSONObject("data").getJSONArray("record").getJSONObject(1).getString("question"));
    }
}
