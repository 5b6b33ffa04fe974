/*
 * Models one question with its answer options, its selected answer stored as an index into those
 * options, and an attribute string such as id=v1,v2;id2=v3. The attribute string is parsed lazily.
 * getQattributes turns it into rows of identifier and value, and getQattsAsMap turns it into a map
 * from identifier to a list of values. Each result is kept once it has been built, and
 * setQattribute does not reset it.
 */
package com.wellatec.gospray.model.settings;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Question {

    public static final int IDENTIFIER_INDEX = 0;
    public static final int VALUE_INDEX = 1;
    public static final String DECISON_TAG = "decision";

    private String question;
    private String label;
    private String identifier;
    private String qattribute;
    private String[] answers;
    private int selectedAnswerIndex = -1;

    private String[][] qattributes = null;
    private Map<String, List<String>> qattMap = null;

    public String getQuestion() {
        return question;
    }

    public static Question[] deepCopy(Question[] original) {
        Question[] copies = new Question[original.length];
        for (int i = 0; i < original.length; ++i) {
            copies[i] = deepCopy(original[i]);
        }
        return copies;
    }

    public static Question deepCopy(Question original) {
        // The parsed attribute caches are not copied, so the copy builds them again from its own
        // attribute string when they are asked for.
        Question copy = new Question();
        copy.setQuestion(original.getQuestion());
        copy.setLabel(original.getLabel());
        copy.setIdentifier(original.getIdentifier());
        copy.setQattribute(original.getQattribute());
        copy.setAnswers(original.getAnswers().clone());
        copy.setSelectedAnswer(original.getSelectedAnswer());
        // The index is set after the answer text, so the copy keeps the original index even when
        // the same answer text appears more than once.
        copy.setSelectedAnswerIndex(original.getSelectedAnswerIndex());

        return copy;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String[] getAnswers() {
        return answers;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers.clone();
    }

    public void setSelectedAnswerIndex(int selectedAnswerIndex) {
        this.selectedAnswerIndex = selectedAnswerIndex;
    }

    public int getSelectedAnswerIndex() {
        return selectedAnswerIndex;
    }

    public String getSelectedAnswer() {
        return (selectedAnswerIndex != -1) ? answers[selectedAnswerIndex] : ""; //$NON-NLS-1$
    }

    public void setSelectedAnswer(String answer) {
        // The loop does not stop at a match, so with duplicate answers the last equal one is
        // selected. If no answer matches, the index stays unchanged.
        for (int i = 0; i < answers.length; ++i) {
            if (answers[i].equals(answer)) {
                setSelectedAnswerIndex(i);
            }
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getQattribute() {
        return qattribute;
    }

    public void setQattribute(String qattribute) {
        this.qattribute = qattribute;
    }

    public boolean isAnswered() {
        return (selectedAnswerIndex != -1);
    }

    public String[][] getQattributes() {
        // When the attribute string is null or empty, splitting leaves the cache null. Null is
        // returned and the split is tried again on the next call.
        if (qattributes == null) {
            splitQattributes();
        }
        return qattributes;
    }

    // Splits "id=v1,v2;id2=v3" into rows of {identifier, value}
    public void splitQattributes() {
        if (TextUtils.isEmpty(qattribute)) return;
        // A first pass counts the values so the array can be sized exactly. For "a=1,2;b=3" the
        // length is 3 and the rows become {a,1}, {a,2} and {b,3}.
        int length = 0;
        String[] qatts = qattribute.split(";");
        for (String qatt : qatts) {
            String attributeAtIndex = qatt.split("=")[1];
            length += attributeAtIndex.split(",").length;
        }
        qattributes = new String[length][2];

        int index = 0;
        for (String qatt : qatts) {
            String split = qatt.split("=")[1];
            String identifier = qatt.split("=")[0];
            if (split.contains(",")) {
                for (String attribute : split.split(",")) {
                    qattributes[index][IDENTIFIER_INDEX] = identifier;
                    qattributes[index++][VALUE_INDEX] = attribute;
                }
            } else {
                qattributes[index][IDENTIFIER_INDEX] = identifier;
                qattributes[index++][VALUE_INDEX] = split;
            }
        }
    }


    public Map<String, List<String>> getQattsAsMap() {
        // For "a=1,2;b" the map is {a=[1,2]}, because parts without an equals sign are skipped. An
        // empty attribute string gives an empty map, which is cached like any other.
        if (this.qattMap == null && !TextUtils.isEmpty(qattribute)) {
            mapForQattributes();
        } else if (this.qattMap == null) {
            qattMap = new HashMap<>();
        }
        return qattMap;
    }

    private void mapForQattributes() {
        if (this.qattMap == null) qattMap = new HashMap<>();
        String[] qSplit = qattribute.split(";");
        for (int i = 0; i < qSplit.length; ++i) {
            String localQSplit = qSplit[i];
            if (localQSplit.contains("=")) {
                // The limit -1 keeps an empty value, so "a=" maps a to a list that holds one empty
                // string.
                String[] split = localQSplit.split("=", -1);
                String[] value = split[1].split(",");
                // Unlike the fixed-size Arrays.asList view, the ArrayList copy can grow or shrink.
                List<String> tempAttributes = new ArrayList<>(Arrays.asList(value));
                qattMap.put(split[0], tempAttributes);
            }
        }
    }
}
