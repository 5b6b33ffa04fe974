/*
 * Records a slider's key and chosen value together with a not-recommended flag. All three move
 * through a Parcel in the order key, value, flag.
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;

/**
 * This class stores the key and value chosen on a slider and whether that
 * value is not recommended.
 *
 */
public class SliderValue extends CardSetting {

    private String key;
    private String value;

    private boolean notRecommended = false;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isNotRecommended() {
        return notRecommended;
    }

    public void setNotRecommended(boolean notRecommended) {
        this.notRecommended = notRecommended;
    }

    public SliderValue() {

    }

    public SliderValue(Parcel source) {
        this.key = source.readString();
        this.value = source.readString();
        // The flag travels as an int, 1 for true and 0 for false, and any nonzero int reads back
        // as true.
        this.notRecommended = (source.readInt() != 0);
    }

    @Override
    public boolean isCompleted() {
        // Completion does not depend on the fields, so any SliderValue counts as completed, even
        // one with a null value.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the key and the value, so two entries that differ only in the
        // not-recommended flag are equal.
        return o instanceof SliderValue && ((SliderValue) o).getKey().equals(key) && ((SliderValue) o).getValue().equals(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeInt(notRecommended ? 1 : 0);
    }

    public static final Creator<SliderValue> CREATOR = new Creator<SliderValue>() {
        public SliderValue createFromParcel(Parcel source) {
            return new SliderValue(source);
        }

        public SliderValue[] newArray(int size) {
            return new SliderValue[size];
        }
    };
}
