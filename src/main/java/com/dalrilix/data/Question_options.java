/*
 * Holds one choice of a question: its own id, its text, and the form and question it belongs to.
 * Being Serializable, it can be serialized along with the QustionData list that holds it.
 */
package com.dalrilix.data;

import java.io.Serializable;

/**
 * One choice of a single- or multiple-choice question.
 */
public class Question_options implements Serializable {
    private String id;
    private String options;
    private String form_id;
    /**
     * Written through setQuestion_id; this class has no getter that reads it back.
     */
    private String question_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
