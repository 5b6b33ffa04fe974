package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds nothing to Section but a creator of its own; only its type differs.
 */
public class IconGlossarySection extends Section {
	//No additional functionality needed

	public IconGlossarySection() {

	}

	public IconGlossarySection(Parcel pc) {
		super(pc);
	}

	// Its own creator, so that a parcel gives back this type and not a plain Section.
	public static final Parcelable.Creator<IconGlossarySection> CREATOR = new Parcelable.Creator<IconGlossarySection>() {
		@Override
		public IconGlossarySection createFromParcel(Parcel pc) {
			return new IconGlossarySection(pc);
		}

		@Override
		public IconGlossarySection[] newArray(int size) {
			return new IconGlossarySection[size];
		}
	};
}
