/*
 * Pairs a string key with an optional TableData choice and counts as completed once a choice is
 * set. The key and the value are written to a Parcel and read back in that order.
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;

public class LocalSetting extends CardSetting {

	private String key;
	private TableData value = null;

	public LocalSetting() {
	}

	public LocalSetting(Parcel source) {
		this.key = source.readString();
		// The TableData class loader lets the parcel rebuild the stored value, and that value may
		// be null.
		this.value = source.readParcelable(TableData.class
				.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeParcelable(value, 0);
	}

	public static final Creator<LocalSetting> CREATOR = new Creator<LocalSetting>() {

		@Override
		public LocalSetting createFromParcel(Parcel source) {
			return new LocalSetting(source);
		}

		@Override
		public LocalSetting[] newArray(int size) {
			return new LocalSetting[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Two settings are equal when their keys match and their values are both null or equal.
		// TableData equality looks only at option ids.
		return o instanceof LocalSetting
				&& ((LocalSetting) o).getKey().equals(key)
				&& (((LocalSetting) o).getValue() == null ? value == null
						: ((LocalSetting) o).getValue().equals(value));
	}

	@Override
	public boolean isCompleted() {
		return value != null;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public TableData getValue() {
		return value;
	}

	public void setValue(TableData value) {
		this.value = value;
	}

}
