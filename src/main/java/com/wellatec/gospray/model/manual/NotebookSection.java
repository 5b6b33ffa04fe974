package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;

public class NotebookSection extends Section {
	//No additional functionality needed

	public NotebookSection() {

	}

	public NotebookSection(Parcel pc) {
		super(pc);
	}

	// Its own creator, so that a parcel gives back this type and not a plain Section.
	public static final Parcelable.Creator<NotebookSection> CREATOR = new Parcelable.Creator<NotebookSection>() {
		@Override
		public NotebookSection createFromParcel(Parcel pc) {
			return new NotebookSection(pc);
		}

		@Override
		public NotebookSection[] newArray(int size) {
			return new NotebookSection[size];
		}
	};
}
