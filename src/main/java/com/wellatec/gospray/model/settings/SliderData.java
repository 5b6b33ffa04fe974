/*
 * Bundles a required card value string with an array of SliderValue entries and carries both
 * through a Parcel, the string first and the array second.
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class SliderData implements Parcelable {

    private String requiredCardValue;
    private SliderValue[] values;

    public SliderData() {

    }

    public SliderData(Parcel source) {
        this.requiredCardValue = source.readString();
        Parcelable[] parcelables = source
                .readParcelableArray(SliderValue.class.getClassLoader());

        if (parcelables != null) {
            SliderValue[] values = new SliderValue[parcelables.length];
            for (int i = 0; i < parcelables.length; i++)
                values[i] = (SliderValue) parcelables[i];
            this.values = values;
        }
    }

    public String getRequiredCardValue() {
        return requiredCardValue;
    }

    public void setRequiredCardValue(String requiredCardValue) {
        this.requiredCardValue = requiredCardValue;
    }

    public SliderValue[] getValues() {
        return values;
    }

    public void setValues(SliderValue[] value) {
        // Only the array is cloned, so the SliderValue objects inside are shared with the caller's
        // array.
        this.values = value.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requiredCardValue);
        dest.writeParcelableArray(values, flags);
    }

    public static final Creator<SliderData> CREATOR = new Creator<SliderData>() {

        @Override
        public SliderData createFromParcel(Parcel in) {
            return new SliderData(in);
        }

        @Override
        public SliderData[] newArray(int size) {
            return new SliderData[size];
        }
    };

}
