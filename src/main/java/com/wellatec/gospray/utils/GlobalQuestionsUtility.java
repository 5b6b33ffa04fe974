package com.wellatec.gospray.utils;

import android.content.Context;
import android.text.TextUtils;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.settings.Question;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Decides which setup questions can still be shown, given the answers so far. A question's
 * qattributes are [identifier, value] pairs, read through IDENTIFIER_INDEX and VALUE_INDEX.
 */
public class GlobalQuestionsUtility {
    public static final int IDENTIFIER_INDEX = 0;
    public static final int VALUE_INDEX = 1;

    /**
     * Counts one page for each answered question and each question with no qattribute. An
     * unanswered conditional question adds a page only if isQuestionPossibleWithAnswers still
     * allows it. Passing i limits the strict check to questions before this one.
     */
    public static int totalQuestionsGivenExistingAnsweredQuestions(Question[] questions) {
        int totalPages = 0;
        for (int i = 0; i < questions.length; i++) {
            Question question = questions[i];
            if (question.isAnswered()) {
                totalPages += 1;
            } else if (TextUtils.isEmpty(question.getQattribute())) {
                totalPages += 1;
            } else {
                if (isQuestionPossibleWithAnswers(question, questions, i)) {
                    totalPages += 1;
                }
            }
        }
        return totalPages;
    }

    /**
     * Find the index of the argument question. Then, create a new array and add those and subsequent questions
     * to the output array.
     */
    public static Question[] subsetOfQuestions(Question question, Question[] questions) {
        // If no identifier matches, index reaches questions.length and an empty array is returned.
        // For example, 5 questions with the match at index 2 give 3 elements.
        int index = 0;
        while (index < questions.length) {
            Question current = questions[index];
            String potential = current.getIdentifier();
            String questionId = question.getIdentifier();
            if (potential.equals(questionId)) {
                break;
            }
            index += 1;
        }

        int newLen = questions.length - index;
        Question[] questionsRemaining = new Question[newLen];

        for (int i = 0; i < questionsRemaining.length; i++) {
            questionsRemaining[i] = questions[index];
            index += 1;
        }

        return questionsRemaining;
    }

    /**
     * Each row is {identifier, selectedAnswer}, in question order. Null input gives an empty
     * array.
     */
    public static String[][] getIdAndValueForAnsweredQuestions(Question[] questions) {
        List<String[]> idAndValue = new ArrayList<>();

        if (questions != null) {
            for (Question question : questions) {
                if (question.isAnswered()) {
                    String[] idAndVal = new String[2];
                    idAndVal[0] = question.getIdentifier();
                    idAndVal[1] = question.getSelectedAnswer();
                    idAndValue.add(idAndVal);
                }
            }
        }

        return idAndValue.toArray(new String[idAndValue.size()][]);
    }

    /**
     * ICAttributes and QAttributes have tokens with the form [ICAttribute: 'identifier'] and the procedure used here is to:
     * 1). Store all QAttributes with a parallel array to the corresponding IDENTIFIER and ANSWER.
     * 2). Discount any ICAttributes that are cannot be valid for any combination of answers.
     * 3). For all ICAttributes that can be met, go through the questions until the current index
     * and see if all of the questions with the referenced identifiers have an answer matching the
     * ones shown in the ICAttributes.
     *
     * @param question -- The question to consider.
     * @param answeredQuestions -- The answers from previous questions.
     * @return true if this question could be added to the index.
     */
    public static boolean isQuestionPossibleWithAnswers(Question question, Question[] answeredQuestions,
                                                  int questionIndex) {
        // Only adjacent repeats of an identifier are collapsed here.
        String[] icIdentifiers = uniqueQattValuesOfQuestion(question);
        String[][] idAndValues = GlobalQuestionsUtility.getIdAndValueForAnsweredQuestions(answeredQuestions);

        // When every referenced id already has an answer, the question is judged strictly against
        // the questions before questionIndex. Otherwise it stays possible unless an existing
        // answer already rules out one of its groups.
        boolean answersAvailableForAllICAttributes = doAnswerIdsExistForAllQuestionQattIds(idAndValues, icIdentifiers);
        if (answersAvailableForAllICAttributes) {
            return doAnsweredQuestionsUntilIndexSatisfyQuestion(answeredQuestions, questionIndex, question);
        } else {
            return !doExistingAnswersConflictWithQuestionQatts(idAndValues, question.getQattributes());
        }
    }

    /**
     * @param idAndValue -- The array of id and values for those that are answered.
     * @param qattributes -- The qatts values for the question.
     * @return true if the answers conflict, meaning two answers are given as different without being
     * in the same qatt group originating identically.
     */
    private static boolean doExistingAnswersConflictWithQuestionQatts(String[][] idAndValue, String[][] qattributes) {
        // For each answer, metGroup stays null when no qattribute names that answer's id, and such
        // an answer is never a conflict. It becomes true if any value under that id matches, and
        // false otherwise. For example, with qatts [[A,x],[A,y]], the answer A=z conflicts and A=y
        // does not.
        boolean conflictingAnswers = false;
        for (String[] answer : idAndValue) {
            String answerId = answer[IDENTIFIER_INDEX];
            String answerValue = answer[VALUE_INDEX];
            Boolean metGroup = null;
            for (String[] qatt : qattributes) {
                String qattId = qatt[IDENTIFIER_INDEX];
                String qattValue = qatt[VALUE_INDEX];

                if (qattId.equals(answerId)) {
                    if (metGroup == null) {
                        metGroup = Boolean.FALSE;
                    }

                    metGroup = metGroup || answerValue.equals(qattValue);
                }
            }

            boolean conflict = (metGroup != null) && !metGroup;
            if (conflict) {
                conflictingAnswers = true;
                break;
            }
        }

        return conflictingAnswers;
    }

    /**
     * @param idAndValue -- The answer given for the question asked.
     * @param qattributeIds -- The question whose icattributes are being tested.
     * @return A really weird boolean. Basically, this method only checks for the existence of IDs, but
     * never necessarily if the values have been answered. This means that this method is only intended
     * to be called where we check for the existence of conflicts for all answers previous to the last question.
     * That way, for each given QATT, there will never be a possibility where we miss that one of the answers has
     * been previously answered and is meant to be checked under a single sign in.
     */
    private static boolean doAnswerIdsExistForAllQuestionQattIds(String[][] idAndValue,
                                                          String[] qattributeIds) {
        // Returns true only if every qatt id appears among the answered ids. Values are never
        // compared. The loop stops at the first id without an answer.
        Boolean result = null;

        for (String qattId : qattributeIds) {
            boolean setExistenceTo = false;
            for (int i = 0; i < idAndValue.length; i++) {
                String answerId = idAndValue[i][IDENTIFIER_INDEX];
                // A missing answer id ends the search for this qatt id.
                if (answerId == null) {
                    break;
                }
                if (answerId.equals(qattId)) {
                    setExistenceTo = true;
                    break;
                }
            }

            if (result == null) {
                result = setExistenceTo;
            } else {
                result = result && setExistenceTo;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Grab the earlier questions first, and create a parallel array of the identifiers and answer values
     * of the questions for the ICAttributes.
     *
     * Since the indices of the parallel arrays would not actually translate to any relevance once the questions
     * that did not exist were removed, we simply can opt to remove any identifiers returned and have the index
     * checking code exclude any results where the identifier is null. While this saves the loop from having to
     * go through extra elements that will suffer the same fate, it is more advised to simply hang on to
     * the relevant indices so that we can refrain from having to deal with calculating the correct indices due to
     * elements that have been removed.
     *
     * This code is guaranteed to be accurate only because of the assertion made that all of the questions prior to
     * the questionIndex have been answered.
     *
     * 1). For every ICAttribute, grab its identifier and value. Then, with a parallel array storing the same index,
     * traverse all earlier questions, if found, analyze and check its value, and store the boolean if found. If the question
     * can't be found, then question for which the parallel array is currently being constructed was never meant for analyzing.
     *
     * 2). For every group of ICAttributes whose identifiers are identical, go through the parallel loop that was just constructed
     * and store the logical OR of the values concerned with this identifier. This will apply the initial assumption, that
     * answers met for any of the answers with the same identifier are considered met, without exception.
     *
     * 3). Determine if all of the ICAttributes have given results and if they do, AND the final results together. That way,
     * any questions that have been considered met through the logical OR statement thus far will have their results negated
     * if any other answers that have the same identifier within that ICAttribute set have answers that are not fulfilled by the
     * given answers.
     *
     * @param index -- The index of the questionAttribute that is being used to assume to have said index to work from.
     * @param question -- The question whose qatributes are being evaluated.
     * @return true if this question could be added to the index.
     */
    public static boolean doAnsweredQuestionsUntilIndexSatisfyQuestion(Question[] questions, int index, Question question) {
        // At least one qattribute is required, because step 2 reads slot 0. An index of -1 or 0
        // means no earlier questions, so every qattribute ends up FALSE.
        String[][] questionAttributes = question.getQattributes();

        // 1).
        Boolean overallMetCQattributes[] = new Boolean[questionAttributes.length];
        String groupingIdentifiers[] = new String[questionAttributes.length];
        // Each qattribute takes TRUE or FALSE from the first earlier question with its id. It
        // defaults to FALSE when no such question exists, so every slot in both arrays is filled.
        for (int qattIndex = 0; qattIndex < overallMetCQattributes.length; qattIndex++) {
            String qattId = questionAttributes[qattIndex][IDENTIFIER_INDEX];
            String qattValue = questionAttributes[qattIndex][VALUE_INDEX];
            for (int previousQuestionIndex = 0; previousQuestionIndex < index; previousQuestionIndex++) {
                Question previousQuestion = questions[previousQuestionIndex];
                String previousQuestionId = previousQuestion.getIdentifier();
                String previousQuestionAnswer = previousQuestion.getSelectedAnswer();

                if (qattId.equals(previousQuestionId)) {
                    boolean matches = qattValue.equals(previousQuestionAnswer);
                    if (matches) {
                        overallMetCQattributes[qattIndex] = Boolean.TRUE;
                        groupingIdentifiers[qattIndex] = qattId;
                    } else {
                        overallMetCQattributes[qattIndex] = Boolean.FALSE;
                        groupingIdentifiers[qattIndex] = qattId;
                    }
                    break;
                }
            }

            if (overallMetCQattributes[qattIndex] == null) {
                overallMetCQattributes[qattIndex] = Boolean.FALSE;
                groupingIdentifiers[qattIndex] = qattId;
            }
        }

        // 2).
        boolean groupSatisfiesQatt = true;
        // Groups are runs of adjacent equal identifiers. Each run is ORed, and the runs are ANDed.
        // For example, [A,x],[A,y],[B,z] with A answered y and B answered w gives true for A,
        // false for B, and false overall. A repeated id that is not adjacent starts a separate
        // group.
        String previousIdentifier = groupingIdentifiers[0];
        boolean currentOverallMet = false;
        for (int i = 0; i < overallMetCQattributes.length; i++) {
            String currentIdentifier = groupingIdentifiers[i];
            boolean currentResult = overallMetCQattributes[i];
            if ((currentIdentifier == null) || (previousIdentifier == null)) {
                continue;
            }

            if (!previousIdentifier.equals(currentIdentifier)) {
                groupSatisfiesQatt = groupSatisfiesQatt && currentOverallMet;
                currentOverallMet = currentResult;
                previousIdentifier = currentIdentifier;
            } else {
                currentOverallMet = currentOverallMet || currentResult;
            }
        }

        // Folds in the last run, which the loop never closes.
        groupSatisfiesQatt = groupSatisfiesQatt && currentOverallMet;

        // 3). It is implied that if the logical AND of a question is true, all of the questions before it
        // have had answers, so logically AND that statement with the satisfaction result.
        return groupSatisfiesQatt;
    }

    /**
     * First counts and then copies identifiers, skipping only an id equal to the one just before
     * it. So [A,B,A] yields three entries.
     */
    private static String[] uniqueQattValuesOfQuestion(Question question) {
        String[][] qattributes = question.getQattributes();
        String previous = "";
        int numberOfUniqueValues = 0;

        for (String[] qattribute : qattributes) {
            String id = qattribute[IDENTIFIER_INDEX];
            if (!id.equals(previous)) {
                previous = id;
                numberOfUniqueValues += 1;
            }
        }

        String[] mIdentifiers = new String[numberOfUniqueValues];
        previous = "";
        int idIndex = 0;
        for (int i = 0; i < qattributes.length; i++) {
            String[] qattribute = qattributes[i];
            String id = qattribute[IDENTIFIER_INDEX];
            if (!id.equals(previous)) {
                mIdentifiers[idIndex] = id;
                idIndex += 1;
                previous = id;
            }
        }

        return mIdentifiers;
    }

    /**
     * At least one answer must match one qattribute pair before the full check runs. A question
     * missing from allQuestions gets index -1, which makes the full check false.
     */
    public static boolean doesSingleQuestionDependOnPreviousAnswers(Question question, Question[] previousAnswers,
                                                             Question[] allQuestions) {
        if (isQuestionPartiallySatisfiedByAnswers(question, previousAnswers)) {
            int questionIndex = indexOfQuestion(question, allQuestions);
            return doAnsweredQuestionsUntilIndexSatisfyQuestion(allQuestions, questionIndex, question);
        } else {
            return false;
        }
    }

    /**
     * Check if the questionTested was dependent on the selectedQuestion, and if the selection of
     * the selectedQuestion meant that this question can ever be seen, then increment the totalPages
     * by one. If the given question whose pages are being considered is not dependent on the current
     * question whose answers and subsequent possibilities of being shown are being considered, then
     * do not increment the totalPages.
     *
     * @param totalPages The current accounted for number of pages. Must be relevant to the progress being
     *                   traversed thus far. If nothing has been selected or anything, it can be 0. Otherwise,
     *                   it must be the value that is currentPage + 1 once we arrive at this call.
     * @param currentQuestion The current question to test if has effect.
     * @param previousAnswers The previous answers to test with.
     * @param questions Questions that have also been traversed for reference.
     * @return Correctly adjusted number of selected pages, with +1 for parents of now known shown pages.
     */
    public static int totalPagesForSingleQuestionSelection(int totalPages, Question currentQuestion, Question[] previousAnswers, Question[] questions) {
        // Works on a new list, so previousAnswers is not changed. Each later question that any
        // gathered answer could trigger is added to the list, so it can in turn unlock questions
        // after it. For example, totalPages 3 with two reachable later questions returns 5.
        List<Question> answeredQuestionList = new ArrayList<>(Arrays.asList(previousAnswers));
        answeredQuestionList.add(currentQuestion);
        int currentQuestionIndex = indexOfQuestion(currentQuestion, questions);
        for (int nextPossibleIndex = currentQuestionIndex + 1; nextPossibleIndex < questions.length; nextPossibleIndex++) {
            Question nextPossibleQuestion = questions[nextPossibleIndex];
            if (isQuestionPotentiallySatisfiedByAnswers(nextPossibleQuestion, answeredQuestionList)) {
                answeredQuestionList.add(nextPossibleQuestion);
                totalPages++;
            }
        }

        return totalPages;
    }

    /**
     * True when any one answer matches any one [identifier, value] pair. Groups are not ANDed
     * here. An empty list gives false.
     */
    public static boolean isQuestionPotentiallySatisfiedByAnswers(Question question, List<Question> potentialAnswers) {
        boolean isPotentiallySatisfied = false;
        String[][] qattribute = question.getQattributes();
        for (Question potentialAnswer : potentialAnswers) {
            String potentialAnswerIdentifier = potentialAnswer.getIdentifier();
            for (String[] qatt : qattribute) {
                if (potentialAnswerIdentifier.equals(qatt[IDENTIFIER_INDEX])) {
                    if (potentialAnswer.getSelectedAnswer().equals(qatt[VALUE_INDEX])) {
                        isPotentiallySatisfied = true;
                        break;
                    }
                }
            }

            if (isPotentiallySatisfied) {
                break;
            }
        }

        return isPotentiallySatisfied;
    }

    public static boolean isQuestionPartiallySatisfiedByAnswers(Question question, Question[] answeredQuestions) {
        boolean isSatisfied = false;
        String[][] qattributes = question.getQattributes();

        for (Question ansQuestion : answeredQuestions) {
            String ansQIdentifier = ansQuestion.getIdentifier();
            String ansQSelection = ansQuestion.getSelectedAnswer();
            for (String[] qatt : qattributes) {
                String qattributeIdentifier = qatt[IDENTIFIER_INDEX];
                String qattResult = qatt[VALUE_INDEX];

                if (ansQIdentifier.equals(qattributeIdentifier)) {
                    if (qattResult.equals(ansQSelection)) {
                        isSatisfied = true;
                        break;
                    }
                }
            }
            if (isSatisfied) {
                break;
            }
        }

        return isSatisfied;
    }

    /**
     * Questions are matched by identifier, not by reference. Returns -1 when absent.
     */
    private static int indexOfQuestion(Question testQuestion, Question[] questions) {
        int indexOf = -1;
        for (int i = 0; i < questions.length; i++) {
            Question question = questions[i];
            if (testQuestion.getIdentifier().equals(question.getIdentifier())) {
                indexOf = i;
                break;
            }
        }

        return indexOf;
    }

    /**
     * Two passes, the first to size the array and the second to fill it, keeping the original
     * order.
     */
    public static Question[] getArrayOfAnsweredQuestions(Question[] questions) {
        int numberOfAnsweredQuestions = 0;
        for (Question question : questions) {
            if (question.isAnswered()) {
                numberOfAnsweredQuestions += 1;
            }
        }

        Question[] answeredQuestions = new Question[numberOfAnsweredQuestions];
        int answerIndex = 0;
        for (Question question : questions) {
            if (question.isAnswered()) {
                answeredQuestions[answerIndex] = question;
                answerIndex++;
            }
        }

        return answeredQuestions;
    }

    /**
     * Removes, in place, each question that names newHeadIdentifier with any value other than
     * newHeadSelection. For example, [H,x],[H,y] with selection y is still removed because of
     * [H,x]. Null entries and questions without a qattribute are kept. The same list instance is
     * returned.
     */
    public static List<Question> purgeListOfNonDependentAnswers(String newHeadIdentifier, String newHeadSelection, List<Question> potentialBadAnswers) {
        Iterator<Question> potentialBadAnswersIterator = potentialBadAnswers.iterator();
        while (potentialBadAnswersIterator.hasNext()) {
            Question potentialBadQuestion = potentialBadAnswersIterator.next();
            if (potentialBadQuestion != null) {
                if (!TextUtils.isEmpty(potentialBadQuestion.getQattribute())) {
                    boolean isDependent = false;
                    String[][] qattributes = potentialBadQuestion.getQattributes();
                    for (String[] qatt : qattributes) {
                        boolean isMatch = (newHeadIdentifier.equals(qatt[IDENTIFIER_INDEX]));
                        if (isMatch) {
                            boolean isResultMatch = (newHeadSelection.equals(qatt[VALUE_INDEX]));
                            if (isResultMatch) {
                                isDependent = isDependent || false;
                            } else {
                                isDependent = true;
                            }
                        }
                    }

                    if (isDependent) {
                        potentialBadAnswersIterator.remove();
                    }
                }
            }
        }

        return potentialBadAnswers;
    }

    /**
     * Stack iteration runs bottom to top, so pushing in that order leaves the copy's top matching
     * the original's top.
     */
    public static Stack<Question> deepCopyQuestionStack(Stack<Question> questionStack) {
        List<Question> questionList = new ArrayList<Question>(questionStack);
        Question[] questions = Question.deepCopy(questionList.toArray(new Question[questionList.size()]));

        Stack<Question> newQuestionStack = new Stack<Question>();
        for (Question question : questions) {
            newQuestionStack.push(question);
        }
        return newQuestionStack;
    }

    public static boolean doesQuestionsExist(Context context) {
        boolean doesExist = false;

        if (context != null) {
            try {
                // The last character of app_file_path, the trailing slash, is dropped before
                // listing that assets folder.
                String questionPathWithSlash = context.getResources().getString(R.string.app_file_path);
                int lastIndex = questionPathWithSlash.length() - 1;
                questionPathWithSlash = questionPathWithSlash.substring(0, lastIndex);

                String[] files = context.getAssets().list(questionPathWithSlash);
                doesExist = (Arrays.asList(files).contains("setupquestions.json"));
            } catch (IOException ex) {
                doesExist = false;
            }
        }

        return doesExist;
    }
}
