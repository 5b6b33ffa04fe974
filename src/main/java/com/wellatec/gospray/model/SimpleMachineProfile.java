/*
 * Snapshot of a MachineProfile: it holds the profile's name, its ID number and its own answer map,
 * copied entry by entry, so later changes to the source profile's map do not reach it.
 */
package com.wellatec.gospray.model;

import java.util.HashMap;

public class SimpleMachineProfile
{
    private String profileName;
    private int idNumber;
    private HashMap<String,String> questionAnswers;

    public SimpleMachineProfile(MachineProfile profile)
    {
        profileName = profile.getProfileName();
        idNumber = profile.getIDNumber();
        questionAnswers = new HashMap<>();

        HashMap<String, String> answers = profile.getQuestionAnswerMap();

        for (String question : answers.keySet())
        {
            questionAnswers.put(question, answers.get(question));
        }
    }

    public String getProfileName()
    {
        return profileName;
    }

    /**
     * Returns the ID number copied from the source profile's getIDNumber.
     */
    public int getPresetIdNumber()
    {
        return idNumber;
    }

    public String getQuestionAnswer(String questionIdentifier)
    {
        return questionAnswers.get(questionIdentifier);
    }
}
