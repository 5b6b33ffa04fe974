/*
 * Callback interface that is handed the array of questions that were just saved.
 */
package com.wellatec.gospray.model;

import com.wellatec.gospray.model.settings.Question;

public interface QuestionSaveObserver
{
    void notifyQuestionsSaved(Question[] questions);
}
