/*
 * Holds the data of one special card: id, title, details, a required card id and text, and arrays
 * of table and slider data. getCardDataForValue picks the slider entry whose required card value
 * equals a given value. Parceling writes the five strings and then both arrays, and the Parcel
 * constructor reads them back in that order.
 */
package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellatec.gospray.model.settings.SliderData;
import com.wellatec.gospray.model.settings.TableData;

public class SpecialCardData implements Parcelable{
	private String cardId;
	private String cardTitle;
	private String cardDetails;
	private String requiredCardId;
	private String requiredCardText;
	
	private TableData[] tableData;
	private SliderData[] sliderData;
	
	public SpecialCardData(){
		
	}
	
	/**
	 * Order must match writeToParcel: five strings, then table data, then slider data; a null
	 * array stays null.
	 */
	public SpecialCardData(Parcel parcel){
		this.cardId = parcel.readString();
		this.cardTitle = parcel.readString();
		this.cardDetails = parcel.readString();
		this.requiredCardId = parcel.readString();
		this.requiredCardText = parcel.readString();
		
		Object[] tempOb = parcel.readParcelableArray(TableData.class
				.getClassLoader());
		if (tempOb != null) {
			this.tableData = new TableData[tempOb.length];

			for (int i = 0; i < tempOb.length; i++) {
				this.tableData[i] = (TableData) tempOb[i];
			}
		}
		
		tempOb = parcel.readParcelableArray(SliderData.class
				.getClassLoader());
		if (tempOb != null) {
			this.sliderData = new SliderData[tempOb.length];

			for (int i = 0; i < tempOb.length; i++) {
				this.sliderData[i] = (SliderData) tempOb[i];
			}
		}
	}
	
	public String getCardTitle() {
		return cardTitle;
	}
	
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	
	public String getCardDetails() {
		return cardDetails;
	}
	
	public void setCardDetails(String cardDetails) {
		this.cardDetails = cardDetails;
	}
	
	/**
	 * Returns the first entry whose required card value equals the value; null entries are
	 * skipped, and a null value or null array gives null.
	 */
	public SliderData getCardDataForValue(String value){
		SliderData dataForCard = null;
		if(sliderData != null && value != null){
			for(SliderData data : sliderData){
				if(data != null && value.equals(data.getRequiredCardValue())){
					dataForCard = data;
					break;
				}
			}
		}
		return dataForCard;
	}
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getRequiredCardId() {
		return requiredCardId;
	}

	public void setRequiredCardId(String requiredCardId) {
		this.requiredCardId = requiredCardId;
	}

	public String getRequiredCardText() {
		return requiredCardText;
	}

	public void setRequiredCardText(String requiredCardText) {
		this.requiredCardText = requiredCardText;
	}

	public TableData[] getTableData() {
		return tableData;
	}

	public void setTableData(TableData[] tableData) {
		// Requires a non-null array; only the array is copied, not its TableData items.
		this.tableData = tableData.clone();
	}

	public SliderData[] getSliderData() {
		return sliderData;
	}

	public void setSliderData(SliderData[] sliderData) {
		// Requires a non-null array; the SliderData items are shared with the caller.
		this.sliderData = sliderData.clone();
	}

	//==Parcelable
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cardId);
		dest.writeString(this.cardTitle);
		dest.writeString(this.cardDetails);
		dest.writeString(this.requiredCardId);
		dest.writeString(this.requiredCardText);
		// Null arrays may be written; the constructor reads them back as null.
		dest.writeParcelableArray(this.tableData, flags);
		dest.writeParcelableArray(this.sliderData, flags);
	}
	
	public static final Parcelable.Creator<SpecialCardData> CREATOR = new Parcelable.Creator<SpecialCardData>(){
		
		@Override
		public SpecialCardData createFromParcel(Parcel pc){
			
			return new SpecialCardData(pc);
		}

		@Override
		public SpecialCardData[] newArray(int size) {
			return new SpecialCardData[size];
		}
	};
	
	
}
