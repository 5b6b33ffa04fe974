/*
 * Wraps a Card.DecisionChoice that starts as NOT_CHOSEN and counts as completed once any other
 * choice is set.
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;

import com.wellatec.gospray.model.manual.Card;

/**
 * This class stores the decision the user made on a card.
 *
 */
public class YesNoSetting extends CardSetting {

    private Card.DecisionChoice choice = Card.DecisionChoice.NOT_CHOSEN;

    @Override
    public boolean isCompleted() {
        return choice != Card.DecisionChoice.NOT_CHOSEN;
    }

    public Card.DecisionChoice getChoice() {
        return choice;
    }

    public void setChoice(Card.DecisionChoice choice) {
        this.choice = choice;
    }

    public YesNoSetting() {

    }

    public YesNoSetting(Parcel source) {
        // The choice travels as the name of its enum constant, so valueOf succeeds only when the
        // reading side has a constant with exactly the written name.
        this.choice = Card.DecisionChoice.valueOf(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // name() gives the constant's declared name regardless of any toString override, and that
        // declared name is what valueOf expects.
        dest.writeString(choice.name());
    }

    public static final Creator<YesNoSetting> CREATOR = new Creator<YesNoSetting>() {
        public YesNoSetting createFromParcel(Parcel source) {
            return new YesNoSetting(source);
        }

        public YesNoSetting[] newArray(int size) {
            return new YesNoSetting[size];
        }
    };
}
