/*
 * Stores one answer option's id, text and question id, a correctness marker, and a checked flag
 * for the user's own choice, which starts false.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * An answer option of a question (online test or daily sheet); isCorrect is text.
 */
public class QuestionAnswerOption implements Serializable {
    private String optionID;
    private String option;
    private String questionID;
    private String isCorrect;
    /**
     * checked and isCorrect are independent: nothing here sets one from the other, so scoring
     * needs both, compared by the caller.
     */
    private boolean checked;

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
