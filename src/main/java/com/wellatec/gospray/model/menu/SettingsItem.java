package com.wellatec.gospray.model.menu;

import com.wellatec.gospray.model.settings.Question;

/**
 * A settings row: the question it opens and the answer text captured when the section was built.
 */
public class SettingsItem extends MenuItem {

    private Question question;

    private String choice;

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getChoice() {
        return choice;
    }
}
