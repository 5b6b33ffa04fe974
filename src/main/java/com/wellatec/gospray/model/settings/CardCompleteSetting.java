/*
 * Holds one flag that says whether a card is done and carries it through a Parcel as a single int.
 * isCompleted reports that flag, so a stored instance counts as complete only after
 * setComplete(true).
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores whether a card is marked as complete or not.
 *
 */
public class CardCompleteSetting extends CardSetting {

	private boolean complete = false;

	@Override
	public boolean isCompleted() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public CardCompleteSetting() {
	}

	public CardCompleteSetting(Parcel source) {
		// Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel writes.
		this.complete = (source.readInt() != 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(complete ? 1 : 0);
	}

	public static final Parcelable.Creator<CardCompleteSetting> CREATOR = new Parcelable.Creator<CardCompleteSetting>() {
		public CardCompleteSetting createFromParcel(Parcel source) {
			return new CardCompleteSetting(source);
		}

		public CardCompleteSetting[] newArray(int size) {
			return new CardCompleteSetting[size];
		}
	};

}
