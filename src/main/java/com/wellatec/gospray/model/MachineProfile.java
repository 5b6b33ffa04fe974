package com.wellatec.gospray.model;

import com.wellatec.gospray.model.settings.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one set of answers per machine. Ids come from a class-wide counter, so ids are unique only
 * within one run unless the counter is restored.
 */
public class MachineProfile
{
    private static final int NAMING_START_AT_INDEX = 1;
    private static final String MODEL_IDENTIFIER = "model";
    private static final String SPACE = " ";

    /**
     * After loading saved profiles, restore this with setNumberOfMachineProfiles so new ids don't
     * repeat old ones.
     */
    private static int numberOfMachineProfiles = 0;

    private int idNumber;
    private String profileName;
    private HashMap<String, String> questionAnswers;

    public MachineProfile()
    {
        // The id is taken from the counter before it is incremented, so the first profile gets 0.
        idNumber = numberOfMachineProfiles++;
        questionAnswers = new HashMap<>();
    }

    public static void setNumberOfMachineProfiles(int newNumber)
    {
        numberOfMachineProfiles = newNumber;
    }

    public static int getNumberOfProfiles()
    {
        return numberOfMachineProfiles;
    }

    public void storeQuestionAnswer(String question, String answer)
    {
        questionAnswers.put(question, answer);
    }

    public String getQuestionAnswer(String question)
    {
        return questionAnswers.get(question);
    }

    public int getIDNumber()
    {
        return idNumber;
    }

    public String getProfileName()
    {
        return profileName;
    }

    /**
     * Picks a base name from the answers, then adds a number until no profile in the list already
     * has that name.
     */
    public void generateProfileName(List<MachineProfile> profilesAlreadyCreated, Question[] machineQuestions)
    {
        String answerString = null;

        int index = 0;

        // HashMap iteration order is unspecified, so when several keys contain "model", any one of
        // them may be used.
        for (String key : questionAnswers.keySet())
        {
            if (key.contains(MODEL_IDENTIFIER))
            {
                answerString = questionAnswers.get(key);
            }
        }

        //if there is no model answer, the first answered question is used as the base name
        if (answerString == null)
        {
            int questionIndex = 0;

            // Walks the questions in array order and stops at the first one that has a stored
            // answer.
            while (answerString == null && questionIndex < machineQuestions.length)
            {
                String questionIdentifier = machineQuestions[questionIndex].getIdentifier();

                answerString = questionAnswers.get(questionIdentifier);

                questionIndex++;
            }
        }

        StringBuilder builder = new StringBuilder(answerString);

        boolean didNameOverlap = true;

        // Example: if "Sprayer" is taken, try "Sprayer 1", then "Sprayer 2", and so on until a
        // name is free.
        while (didNameOverlap)
        {
            if (nameExistsInList(builder.toString(), profilesAlreadyCreated))
            {
                index++;
                checkNumberAgainstProfileNames(index, builder);
            }
            else
            {
                profileName = builder.toString();

                didNameOverlap = false;
            }
        }
    }

    private boolean nameExistsInList(String name, List<MachineProfile> profiles)
    {
        //check whether any profile in the list already has this name
        for (MachineProfile profile : profiles)
        {
            if (profile.getProfileName().equals(name))
            {
                //name exists as profile name already in list
                return true;
            }
        }

        //doesn't exist as a name in list.
        return false;
    }

    //appends the number to the name, or replaces the previously appended number
    private void checkNumberAgainstProfileNames(int index, StringBuilder stringBuilder)
    {
        if (index == 1)
        {
            stringBuilder.append(SPACE + index);
        }
        else
        {
            // Tells how many trailing characters the previous number used beyond one. For index
            // 11, the previous number "10" has two digits, so the two characters "10" are replaced by "11".
            int numberOfDigitsInIndex = String.valueOf(index - 1).length() - 1;

            stringBuilder.replace(stringBuilder.length() - 1 - numberOfDigitsInIndex, stringBuilder.length(), String.valueOf(index));
        }
    }

    public boolean questionAnswersEmpty()
    {
        return questionAnswers.isEmpty();
    }

    /**
     * The order follows the map's iteration order, not the question order.
     */
    public ArrayList<String> getQuestionAnswers()
    {
        ArrayList<String> answers = new ArrayList<>();

        for (String question : questionAnswers.keySet())
        {
            String answer = getQuestionAnswer(question);

            answers.add(answer);
        }

        return answers;
    }

    public HashMap<String, String> getQuestionAnswerMap() {
        // Returns the live map, so changes made by the caller change this profile.
        return questionAnswers;
    }
}
