package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wellatec.gospray.model.SpecialCardDataStore;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parcelable model of one manual subchapter: a titled list of cards, plus an optional attribute
 * filter (scattribute) that decides whether the subchapter is shown.
 */
public class SubChapter implements Parcelable {

    private String subchapter;

    private Card[] cards;

    private String subtitle;

    private String requiredcardid;

    private String scattribute;

    /*
     * Not parsable but important: Set dynamically based on scattribute value
     */
    private boolean visible = true;

    public SubChapter() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: subchapter, scattribute,
     * subtitle, requiredcardid, then the cards. Change both sides together. visible is not
     * parcelled, so it comes back as true.
     */
    public SubChapter(Parcel in) {
        subchapter = in.readString();
        scattribute = in.readString();
        subtitle = in.readString();
        requiredcardid = in.readString();
        // readParcelableArray yields Parcelable[], so each element is cast back to Card. If the
        // array was null, cards stays null.
        Parcelable cardArray[] = in.readParcelableArray(Card.class.getClassLoader());
        if (cardArray != null) {
            cards = new Card[cardArray.length];
            for (int i = 0; i < cardArray.length; i++) {
                cards[i] = (Card) cardArray[i];
            }
        }
    }

    public String getSubchapter() {
        return subchapter;
    }

    public void setSubchapter(String subchapter) {
        this.subchapter = subchapter;
    }

    public Card[] getCards() {
        return cards;
    }

    public void setCards(Card[] cards) {
        // Stores a copy of the array, so later changes to the caller's array don't reorder these
        // cards. The Card objects themselves are shared. A null argument throws
        // NullPointerException.
        this.cards = cards.clone();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRequiredcardid() {
        return requiredcardid;
    }

    public void setRequiredcardid(String requiredcardid) {
        this.requiredcardid = requiredcardid;
    }

    public String getScattribute() {
        return scattribute;
    }

    public void setScattribute(String scattribute) {
        this.scattribute = scattribute;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(subchapter);
        out.writeString(scattribute);
        out.writeString(subtitle);
        out.writeString(requiredcardid);
        out.writeParcelableArray(getCards(), flags);
    }

    public static final Parcelable.Creator<SubChapter> CREATOR = new Parcelable.Creator<SubChapter>() {
        public SubChapter createFromParcel(Parcel in) {
            return new SubChapter(in);
        }

        public SubChapter[] newArray(int size) {
            return new SubChapter[size];
        }
    };

    @Override
    public String toString() {
        return subchapter;
    }

    /**
     * Equality and hashCode use only the subchapter title, so two subchapters with the same title
     * are equal whatever their cards. Both expect subchapter to be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SubChapter) {
            SubChapter subChapter = (SubChapter) o;
            return subChapter.getSubchapter().equals(this.getSubchapter());
        }
        else return false;
    }

    @Override
    public int hashCode() {
        int hash = subchapter.hashCode();
        return hash;
    }

    /**
     * Returns an empty list while the subchapter itself is hidden, even if some of its cards are
     * visible.
     */
    public List<Card> getVisibleCards() {
        List<Card> visibleCards = new ArrayList<Card>();
        if (isVisible()) {
            for (Card c : getCards()) {
                if (c.isVisible()) {
                    visibleCards.add(c);
                }
            }
        }
        return visibleCards;
    }

    /**
     * Counts the most cards the user can see once pending decisions are made. A QUESTION card
     * opens a group that takes the YES and NO cards after it. While the question is NOT_CHOSEN,
     * the larger branch is added, and those branch sizes ignore card visibility. Once a choice is
     * made, only visible cards of the matching branch count. Example: visible question, 2 YES, 3
     * NO, then a visible NONE card gives 1 + max(3, 2) + 1 = 5.
     */
    public int getMaximumCardCount() {

        Card previousQuestion = null;
        Card.DecisionChoice decisionChoice = Card.DecisionChoice.NOT_CHOSEN;
        int cardCount = 0;
        int noGroupSize = 0;
        int yesGroupSize = 0;
        boolean isQuestionGroup = false;

        for (int counter = 0; counter < getCards().length; counter++) {
            Card card = getCards()[counter];

            switch (card.getDecisionType()) {
                case NONE:

                    // if we had a question / decision group going, check if we should include it.
                    if (isQuestionGroup) {
                        // Only an undecided group adds its larger branch here; a decided group
                        // already counted its matching cards one by one.
                        if (decisionChoice == Card.DecisionChoice.NOT_CHOSEN) {
                            cardCount += Math.max(noGroupSize, yesGroupSize);
                        }
                        noGroupSize = 0;
                        yesGroupSize = 0;
                        isQuestionGroup = false;
                    }

                    // just add the card if it's visible.
                    if (card.isVisible()) {
                        cardCount++;
                    }

                    break;
                case YES:
                    // yes cards always go with the preceding question in the group.

                    // if we've already made a decision in this group, include the card if the groups answer matches theirs.
                    if (decisionChoice == Card.DecisionChoice.YES) {
                        if (card.isVisible()) {
                            cardCount++;
                        }
                        continue; // go to next card
                    }

                    // if we are still capable of generating yes/no answers, increase the yes group count
                    if (decisionChoice == Card.DecisionChoice.NOT_CHOSEN) {
                        yesGroupSize++;
                    }
                    break;
                case NO:
                    // no cards always go with the preceding question in the group.

                    // if we've already made a decision in this group, include the card if the groups answer matches theirs.
                    if (decisionChoice == Card.DecisionChoice.NO) {
                        if (card.isVisible()) {
                            cardCount++;
                        }

                        continue; // go to next card
                    }

                    // if we are still capable of generating yes/no answers, increase the no group count
                    if (decisionChoice == Card.DecisionChoice.NOT_CHOSEN) {
                        noGroupSize++;
                    }
                    break;
                case QUESTION:

                    // if we had a question / decision group going, check if we should include it.
                    if (isQuestionGroup) {
                        if (decisionChoice == Card.DecisionChoice.NOT_CHOSEN) {
                            cardCount += Math.max(noGroupSize, yesGroupSize);
                        }
                        isQuestionGroup = false;
                    }

                    // A hidden question opens no group, so branch sizes counted after it are never
                    // added.
                    if (card.isVisible()) {
                        cardCount++;
                        previousQuestion = card;
                        decisionChoice = previousQuestion.getDecisionChoice();
                        isQuestionGroup = true;
                    }
                    noGroupSize = 0;
                    yesGroupSize = 0;
            }
        }

        // add in the residual group for any trailing question group.
        if (isQuestionGroup && decisionChoice == Card.DecisionChoice.NOT_CHOSEN) {
            cardCount += Math.max(noGroupSize, yesGroupSize);
        }

        return cardCount;
    }

    /**
     * False when no card is visible. Otherwise true only if every visible card is completed. The
     * loop stops at the first visible card that is not completed.
     */
    public boolean isComplete() {

        boolean isSubchapterComplete;

        if (getVisibleCardCount() == 0) {
            isSubchapterComplete = false;
        }
        else {
            isSubchapterComplete = true;
            for (Card c : getCards()) {
                if (c.isVisible()) {
                    if (isSubchapterComplete && c.isCompleted()) {
                        isSubchapterComplete = true;
                    }
                    else {
                        isSubchapterComplete = false;
                    }

                    if (!isSubchapterComplete) {
                        break;
                    }
                }
            }
        }
        return isSubchapterComplete;
    }

    public int getVisibleCardCount() {
        int cardCount = 0;
        for (Card c : getCards()) {
            if (c.isVisible()) {
                cardCount++;
            }
        }

        return cardCount;
    }

    /**
     * The index is a position among visible cards, not in the full array. Returns -1 if the card
     * is absent or hidden.
     */
    public int getIndexOfCard(Card card) {
        int index = -1;
        for (int counter = 0; counter < getVisibleCardCount(); counter++) {
            Card c = getVisibleCardForIndex(counter);
            if (c.equals(card)) {
                index = counter;
                break;
            }
        }

        return index;
    }

    /**
     * index counts visible cards from 0. Returns null for a negative or too-large index.
     */
    public Card getVisibleCardForIndex(int index) {
        Card visibleCard = null;
        int visibleCardCount = -1;
        for (Card c : getCards()) {
            if (c.isVisible()) {
                visibleCardCount++;
                if (visibleCardCount == index) {
                    visibleCard = c;
                    break;
                }
            }
        }

        return visibleCard;
    }

    /**
     * scattribute has the form "key=v1,v2;key2=v3". The subchapter is visible only if every clause
     * passes. A clause passes when no preset question with that identifier has a selected answer,
     * or when the trimmed selected answer equals one of the listed values. Example:
     * "crop=corn,soy;tank=large", with crop answered "soy" and tank unanswered, is visible. An
     * empty scattribute, or one starting with "decision", keeps it visible.
     */
    public void filterForAttributes(Question[] presetQuestions,
                                    Map<String, LocalSetting> settings) {
        boolean includeSubchapter = true;
        if (!TextUtils.isEmpty(scattribute) && !scattribute.startsWith("decision")) {
            String[] attributes = scattribute.split(";");
            // string is in the form attribute=value, we need to split based on "=".
            // if there is an "=", then there will be at least one resulting element.

            boolean[] results = new boolean[attributes.length];

            for (int i = 0; i < attributes.length; i++) {

                String attribute = attributes[i];
                String[] keyValue = attribute.split("=");
                if (keyValue.length > 0) {
                    keyValue[0] = keyValue[0].trim();
                    boolean answered = false;
                    if (presetQuestions != null) {
                        for (Question q : presetQuestions) {
                            if (q.getSelectedAnswerIndex() >= 0 && keyValue[0].equals(q.getIdentifier())) {
                                answered = true;
                                String[] values = keyValue.length > 1 ? keyValue[1].split(",") : new String[0];
                                for (String value : values) {
                                    // careful: q could be unanswered
                                    results[i] = q.isAnswered() && value.trim().equals(q.getSelectedAnswer().trim());
                                    if (results[i]) {
                                        break;
                                    }
                                }

                                // Only the first matching question that has an answer is checked.
                                break;
                            }
                        }
                    }

                    // if the question was not answered in presetQuestions, default to true.
                    if (!answered) {
                        results[i] = true;
                    }
                }
                else {
                    results[i] = true;
                }
            }

            includeSubchapter = true;
            for (boolean result : results) {
                // Logical AND of all clauses; any false clause hides the subchapter.
                includeSubchapter = (includeSubchapter && result) ? true : false;
            }
        }

        // Cards are filtered even when the subchapter ends up hidden.
        for (Card c : getCards()) {
            c.filterForAttributes(presetQuestions, settings);
        }

        setVisible(includeSubchapter);
    }

    /**
     * A subchapter with a non-decision scattribute needs setup to be complete first. Only when
     * that is met, and checkCardDependencies is true, do the cards get checked.
     */
    public Card.UnmetRequirement getUnmetRequirement(boolean checkCardDependencies, boolean setupComplete) {
        Card.UnmetRequirement unmetRequirement = Card.UnmetRequirement.NONE;

        if (!(TextUtils.isEmpty(scattribute) || scattribute.startsWith("decision"))) {
            unmetRequirement = setupComplete ? Card.UnmetRequirement.NONE : Card.UnmetRequirement.SETUP;
        }

        if (unmetRequirement == Card.UnmetRequirement.NONE && checkCardDependencies) {
            for (Card c : getCards()) {
                // The first card reporting a requirement other than NONE decides the result; if
                // every card reports NONE, the result stays NONE.
                if ((unmetRequirement = c.getUnmetRequirement(setupComplete)) != Card.UnmetRequirement.NONE) {
                    break;
                }
            }
        }

        return unmetRequirement;
    }

    /**
     * Sets card visibility from the decision choices. Cards before the first QUESTION are left as
     * they are, and the first question is always shown. YES and NO cards are shown only when the
     * current choice matches. A NONE card is hidden while the choice is NOT_CHOSEN and resets the
     * choice to NOT_APPLICABLE. Example: Q1 (NOT_CHOSEN), YES, NO, NONE, Q2 shows Q1 and Q2 and
     * hides the rest.
     */
    public void filterForDecisions() {
        // make sure we actually have some cards.
        if (getCards() != null) {
            Card.DecisionChoice decisionChoice = Card.DecisionChoice.NOT_APPLICABLE;
            boolean beforeFirstQuestion = true;
            for (Card c : getCards()) {
                if (beforeFirstQuestion) {
                    switch (c.getDecisionType()) {
                        case QUESTION:
                            beforeFirstQuestion = false;
                            decisionChoice = c.getDecisionChoice();
                            c.setVisible(true);
                            break;
                        default:
                            break;
                    }
                }
                else {
                    switch (c.getDecisionType()) {
                        case NONE:
                            // if none of the decision-tree cards were accepted, set visible to false.
                            c.setVisible(!(decisionChoice == Card.DecisionChoice.NOT_CHOSEN));
                            decisionChoice = Card.DecisionChoice.NOT_APPLICABLE;
                            break;
                        case NO:
                            // If the card is a NO card, and our choice was NO, set visible to true, otherwise false.
                            c.setVisible(decisionChoice == Card.DecisionChoice.NO);
                            break;
                        case YES:
                            // If the card is a YES card, and our choice was YES, set visible to true, otherwise false.
                            c.setVisible(decisionChoice == Card.DecisionChoice.YES);
                            break;
                        case QUESTION:
                            // If the card is a new question (decision tree reset) and we still have a not-chosen value,
                            // we still aren't ready to evaluate any cards.  So if our decision choice is still
                            // not chosen, we don't want to evaluate the question card.
                            c.setVisible(!(decisionChoice == Card.DecisionChoice.NOT_CHOSEN));
                            if (c.isVisible()) {
                                decisionChoice = c.getDecisionChoice();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public void parseSpecialCardTypes(SpecialCardDataStore dataStore) {

        for (Card c : getCards()) {
            c.parseSpecialCardTypes(dataStore);
        }

        // Decision filtering runs only after every card has parsed its special types.
        filterForDecisions();
    }
}
