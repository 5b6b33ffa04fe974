/*
 * Any instance counts as completed. The three option strings are written to a Parcel and read back
 * in the order id, text, details.
 */
package com.wellatec.gospray.model.settings;

import android.os.Parcel;

/**
 * This class stores the option which has been chosen via a table card.
 * <p>
 * Therefore it holds the option id, text and details.
 *
 */
public class TableData extends CardSetting {

    private String optionId;
    private String optionText;
    private String optionDetails;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionDetails() {
        return optionDetails;
    }

    public void setOptionDetails(String optionDetails) {
        this.optionDetails = optionDetails;
    }

    public TableData() {

    }

    public TableData(Parcel source) {
        this.optionId = source.readString();
        this.optionText = source.readString();
        // Reading has to follow the same order as writeToParcel, because a Parcel holds the
        // strings without names.
        this.optionDetails = source.readString();
    }

    @Override
    public boolean isCompleted() {
        // The fields are not checked, so even an instance whose option id is null reports that it
        // is completed.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Only the option id decides equality, so options with the same id and different text or
        // details are equal. LocalSetting depends on this when it compares stored values.
        return o instanceof TableData && ((TableData) o).getOptionId().equals(optionId);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(optionText);
        dest.writeString(optionDetails);
    }

    public static final Creator<TableData> CREATOR = new Creator<TableData>() {
        public TableData createFromParcel(Parcel source) {
            return new TableData(source);
        }

        public TableData[] newArray(int size) {
            return new TableData[size];
        }
    };
}
