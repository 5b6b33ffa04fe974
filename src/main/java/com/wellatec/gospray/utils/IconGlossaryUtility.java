package com.wellatec.gospray.utils;

import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.iconglossary.IconGlossaryEntry;
import com.wellatec.gospray.model.settings.Question;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IconGlossaryUtility {

    public static List<IconGlossary> getFilteredIconGlossary(List<IconGlossary> linkedIconGlossary,
                                                             Question[] answeredQuestions) {
        // Only answered questions enter the map; if two share an identifier, the later answer
        // replaces the earlier one.
        Map<String, String> idAndValueAnswers = getMapForAnsweredQuestions(answeredQuestions);

        // Glossary-level filtering runs first, so entry-level filtering only handles glossaries
        // that were kept.
        List<IconGlossary> filteredByICAttributes = getFilteredIconGlossaryForICAttributes(linkedIconGlossary,
                idAndValueAnswers);
        return getFilteredIconGlossaryForIAttributes(filteredByICAttributes, idAndValueAnswers);
    }

    /**
     * Filters out the icon glossaries that do not satisfy the answers.
     * @param linkedIconGlossary -- The icons for glossaries to be linked to.
     * @param qIdAndValueAnswers -- The answers in map format.
     * @return A new list of icon glossaries that have satisfied all of the ids and values.
     */
    private static List<IconGlossary> getFilteredIconGlossaryForICAttributes(List<IconGlossary> linkedIconGlossary,
                                                                             Map<String, String> qIdAndValueAnswers) {
        List<IconGlossary> filteredIconGlossary = IconGlossary.deepCopy(linkedIconGlossary);
        Iterator<IconGlossary> linkedGlossaryIterator = filteredIconGlossary.iterator();

        while (linkedGlossaryIterator.hasNext()) {
            IconGlossary linkedGlossary = linkedGlossaryIterator.next();
            Map<String, List<String>> icQattributes = linkedGlossary.getIcAttributes();

            // If this is null, this is because it is expected to be shown.
            boolean shouldGlossaryBeShown = (icQattributes == null) || isGlossarySatisfied(qIdAndValueAnswers,
                    icQattributes);

            if (!shouldGlossaryBeShown) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over the list.
                linkedGlossaryIterator.remove();
            }
        }

        return filteredIconGlossary;
    }

    private static List<IconGlossary> getFilteredIconGlossaryForIAttributes(List<IconGlossary> linkedIconGlossary,
                                                                             Map<String, String> qIdAndValueAnswers) {
        List<IconGlossary> filteredIconGlossary = IconGlossary.deepCopy(linkedIconGlossary);
        for (IconGlossary iconGlossary : filteredIconGlossary) {

            Iterator<IconGlossaryEntry> iconListIterator = iconGlossary.getIconList().iterator();
            while (iconListIterator.hasNext()) {
                IconGlossaryEntry linkedIconEntry = iconListIterator.next();
                Map<String, List<String>> iQattributes = linkedIconEntry.getIAttributes();
                boolean shouldEntryBeShown = (iQattributes == null) || isGlossarySatisfied(qIdAndValueAnswers,
                        iQattributes);

                if (!shouldEntryBeShown) {
                    iconListIterator.remove();
                }
            }
        }

        return filteredIconGlossary;
    }

    /**
     * Fails at the first key that has no answer or whose answer matches none of its values. An
     * empty attribute map returns true. For example, {"crop": ["corn", "soy"]} is met by crop =
     * "Soy" and not met when crop is unanswered.
     */
    private static boolean isGlossarySatisfied(Map<String, String> categorizedAnswers, Map<String, List<String>> attributes) {
        boolean satisfiesAttributes = true;
        Iterator<Map.Entry<String, List<String>>> attrSetIterator = attributes.entrySet().iterator();
        while (attrSetIterator.hasNext()) {
            Map.Entry<String, List<String>> attrSet = attrSetIterator.next();
            if (!categorizedAnswers.containsKey(attrSet.getKey())) {
                satisfiesAttributes = false;
                break;
            }

            String compareAgainst = categorizedAnswers.get(attrSet.getKey());
            // satisfiesAttributes is always true here, because the loop breaks as soon as it turns
            // false; the result therefore comes from the current key alone.
            satisfiesAttributes = satisfiesAttributes && doesAnswerSatisfyAttribute(compareAgainst, attrSet.getValue());

            if (!satisfiesAttributes) {
                break;
            }
        }

        return satisfiesAttributes;
    }

    /**
     * An empty list returns false, so a key listed with no values can never be met.
     */
    private static boolean doesAnswerSatisfyAttribute(String answer, List<String> attributes) {
        boolean isSatisfied = false;
        Iterator<String> attrIterator = attributes.iterator();
        while (attrIterator.hasNext()) {
            String attr = attrIterator.next();
            if (attr.equalsIgnoreCase(answer)) {
                isSatisfied = true;
                break;
            }
        }

        return isSatisfied;
    }

    private static Map<String, String> getMapForAnsweredQuestions(Question[] questions) {
        Question[] answeredQuestions = Question.deepCopy(questions);
        Map<String, String> idAndValueMap = new HashMap<>();

        for (Question answeredQuestion : answeredQuestions) {
            if (answeredQuestion.isAnswered()) {
                idAndValueMap.put(answeredQuestion.getIdentifier(), answeredQuestion.getSelectedAnswer());
            }
        }

        return idAndValueMap;
    }
}
