/*
 * Pairs one form question with the patient's answer: the text and type, the choices for choice
 * types, and the answer and selection state set while the form is filled in. Being Serializable,
 * the whole question can be serialized together with its Question_options list. Gson writes fields
 * by name, so renaming a field changes its request key.
 */
package com.dalrilix.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a form (question_type "2" single choice, "3" multiple choice, "4" text) and the patient's answer.
 * Sent as Gson writes it, so the field names are the request keys.
 */
public class QustionData implements Serializable {
    private String id;
    private String form_id;
    /**
     * There is a setter but no getter, so this value leaves the object only through Gson's field
     * output.
     */
    private String user_id;
    private String question;
    private String question_type;
    private ArrayList<Question_options> question_options;
    /**
     * Kept as one String whatever the question type, so a multiple-choice answer has to be packed
     * into a single value.
     */
    private String answer;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public ArrayList<Question_options> getQuestion_options() {
        return question_options;
    }

    public void setQuestion_options(ArrayList<Question_options> question_options) {
        this.question_options = question_options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
