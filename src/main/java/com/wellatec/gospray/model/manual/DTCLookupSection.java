package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds nothing to Section but a creator of its own; only its type differs.
 */
public class DTCLookupSection extends Section{
	//No additional functionality needed

	public DTCLookupSection() {

	}

	public DTCLookupSection(Parcel pc) {
		super(pc);
	}

	// Its own creator, so that a parcel gives back this type and not a plain Section.
	public static final Parcelable.Creator<DTCLookupSection> CREATOR = new Parcelable.Creator<DTCLookupSection>() {
		@Override
		public DTCLookupSection createFromParcel(Parcel pc) {
			return new DTCLookupSection(pc);
		}

		@Override
		public DTCLookupSection[] newArray(int size) {
			return new DTCLookupSection[size];
		}
	};
}
