/*
 * Models one manual chapter: a name, an array of SubChapter children, an optional attribute string
 * and a visible flag. filterForAttributes sets the flag from the attribute string, matched against
 * question answers, and from whether any subchapter is still visible after its own filtering. The
 * counting, index and card-list methods then read these flags, so they reflect the last filtering
 * run. Parceling writes the name, subchapters and attribute in that order, and the Parcel
 * constructor reads them back in the same order; the visible flag is not written, so a rebuilt
 * chapter starts visible.
 */
package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wellatec.gospray.model.SpecialCardDataStore;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Chapter implements Parcelable {

	private String chapter;
	private SubChapter[] subchapters;
	private String chattribute;
	private boolean visible = true;

	public Chapter() {

	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; a null array from the
	 * parcel leaves subchapters null.
	 */
	public Chapter(Parcel pc) {
		chapter = pc.readString();
		// subchapters
		Parcelable[] temp = pc.readParcelableArray(SubChapter.class
				.getClassLoader());
		if (temp != null) {
			subchapters = new SubChapter[temp.length];
			for (int i = 0; i < temp.length; i++) {
				subchapters[i] = (SubChapter) temp[i];
			}
		}
		chattribute = pc.readString();
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public SubChapter[] getSubchapters() {
		return subchapters;
	}

	public SubChapter[] getVisibleSubchapters(){
		List<SubChapter> visibleSubChapts = new ArrayList<SubChapter>();
		
		// Requires subchapters to be set, and keeps their original order.
		for(SubChapter subChapter : subchapters){
			if(subChapter.isVisible()){
				visibleSubChapts.add(subChapter);
			}
		}
		
		return visibleSubChapts.toArray(new SubChapter[visibleSubChapts.size()]);
	}
	
	public void setSubchapters(SubChapter[] subchapters) {
		// The array is copied, so later changes to the caller's array do not reach this chapter,
		// but the SubChapter objects themselves are shared; a null argument throws.
		this.subchapters = subchapters.clone();
	}

	// =======================================
	// == Methods
	// =======================================

	@Override
	public String toString() {
		return this.chapter;
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof Chapter) {
			Chapter c = (Chapter) o;
			
			if(TextUtils.isEmpty(c.getChapter()) && TextUtils.isEmpty(getChapter())){
				//See if subchapters are equal; two empty subchapter lists do not match
				SubChapter[] temp = c.getSubchapters();
				if(temp.length == this.getSubchapters().length){
					for(int i = 0; i < this.getSubchapters().length; i++){
						SubChapter s = temp[i];
						if(!s.equals(this.getSubchapters()[i])){
							return false;
						}
						equal = true;
					}
				}
			}else{
				// Named chapters match only when their names are equal and their attributes are
				// either both empty or both present and equal; for example "A" with attribute
				// "x=1" against "A" with no attribute gives false.
				boolean sameName = TextUtils.equals(c.getChapter(), this.getChapter());
				boolean otherNoAttribute = TextUtils.isEmpty(c.getChattribute());
				boolean noAttribute = TextUtils.isEmpty(getChattribute());
				
				if (!otherNoAttribute && !noAttribute) {
					equal = sameName && c.getChattribute().equals(this.getChattribute());
				} else if (otherNoAttribute && noAttribute) {
					equal = sameName;
				}
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Uses only the name, so chapters that equals accepts share a hash: both have empty names,
		// giving 0, or they have the same name.
		return TextUtils.isEmpty(this.chapter) ? 0 : this.chapter.hashCode();
	}

	public Card[] getAllVisibleCards() {
		// Passing an empty array makes toArray allocate one of the exact size; cards come in
		// subchapter order, then card order.
		Card[] cards = new Card[] {};

		List<Card> temp = new ArrayList<Card>();

		for (SubChapter s : getSubchapters()) {
			if (s.isVisible()) {
				temp.addAll(s.getVisibleCards());
			}
		}

		cards = temp.toArray(cards);

		return cards;
	}

	public boolean containsSubChapter(SubChapter s) {
		boolean contains = false;
		for (SubChapter subChapt : getSubchapters()) {
			if (subChapt.equals(s)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public int getIndexOfSubChapter(SubChapter s) {
		int index = -1;
		// The index counts only visible subchapters, matching getVisibleSubChapterForIndex; a
		// hidden or absent subchapter gives -1.
		for (int i = 0; i < getVisibleSubChapterCount(); i++) {
			if (getVisibleSubChapterForIndex(i).equals(s)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int getVisibleSubChapterCount() {
		int count = 0;
		for (SubChapter subChapt : getSubchapters()) {
			if (subChapt.isVisible()) {
				count++;
			}
		}
		return count;
	}

	public SubChapter getVisibleSubChapterForIndex(int index) {
		SubChapter requiredSubChapter = null;
		// Starts at -1 so the first visible subchapter counts as 0. Example: visibility [false,
		// true, true] with index 1 picks the third entry. A negative or too-large index returns
		// null.
		int foundVisibleUntil = -1;

		for (SubChapter subChapt : getSubchapters()) {
			if (subChapt.isVisible()) {
				foundVisibleUntil++;
				if (foundVisibleUntil == index) {
					requiredSubChapter = subChapt;
					break;
				}
			}
		}

		return requiredSubChapter;
	}

	/**
	 * Do All cards have answered state
	 * 
	 * @return true if every visible card is completed
	 */
	public boolean allVisibleCardsCompleted() {
		boolean anwered = true;
		for (Card c : getAllVisibleCards()) {
			// An empty chapter, or one with no visible cards, counts as completed.
			if (c.isVisible()) {
				anwered = anwered && c.isCompleted();
				if (!anwered) {
					break;
				}
			}
		}
		return anwered;
	}

	/**
	 * Traverse the tree to see we have all set for loading the first card after
	 * setup
	 */
	public Card.UnmetRequirement getUnmetRequirement(boolean sprayJetConnected,
			boolean checkSubChapters, boolean isSetupComplete) {
		// A chapter with an attribute reports SETUP until setup is complete; only when that passes
		// and checkSubChapters is set are subchapters asked, visible or not, and the first one
		// reporting a requirement wins.
		Card.UnmetRequirement unmetRequirement = Card.UnmetRequirement.NONE;
		if (!TextUtils.isEmpty(getChattribute()) && !isSetupComplete) {
			unmetRequirement = Card.UnmetRequirement.SETUP;
		}
		if (unmetRequirement == Card.UnmetRequirement.NONE && checkSubChapters) {
			for (SubChapter subChapter : getSubchapters()) {
				unmetRequirement = subChapter.getUnmetRequirement(
						sprayJetConnected, isSetupComplete);
				if (unmetRequirement != Card.UnmetRequirement.NONE) {
					break;
				}
			}
		}

		return unmetRequirement;
	}

	public void filterForAttributes(Question[] questions,
			Map<String, LocalSetting> localSettings) {
		// The attribute holds entries split by ";", each "identifier=value1,value2". For
		// "color=red,blue;size=L", the entry for color holds when the question color has a
		// selected answer that trims to red or blue. Every entry must hold for the chapter to stay
		// visible.
		boolean visible = true;

		if (!TextUtils.isEmpty(chattribute)) {
			String[] rawQatts = getChattribute().split(";");
			boolean[] visibiliySet = new boolean[rawQatts.length];
			for (int i = 0; i < rawQatts.length; i++) {
				String[] item = rawQatts[i].split("=");

				// An entry without a value, such as "size" or "size=" (split drops the trailing
				// empty part), counts as met.
				if (item.length > 1) {
					item[0] = item[0].trim();
					boolean handled = false;
					if (questions != null) {
						for (Question q : questions) {
							// Only a question with a selected index of 0 or more can decide an
							// entry; the first such question with the identifier is used, and if
							// none exists the entry counts as met.
							if (q.getSelectedAnswerIndex() >= 0
									&& item[0].equals(q.getIdentifier())) {
								for (String s : item[1].split(",")) {
									// Rewritten for each listed value; the loop stops at the first
									// match, so a true result is kept.
									visibiliySet[i] = q.isAnswered()
											&& s.trim().equals(
													q.getSelectedAnswer()
															.trim());
									if (visibiliySet[i]) {
										break;
									}
								}
								handled = true;
								break;
							}
						}
					}
					if (!handled) {
						visibiliySet[i] = true;
					}
				} else {
					visibiliySet[i] = true;
				}
			}

			for (boolean value : visibiliySet) {
				visible = visible && value;
				if (!visible) {
					break;
				}
			}
		}

		// Subchapters are filtered whatever this chapter's own result is, so their flags are
		// refreshed too. The chapter is hidden if none of them stays visible. With no subchapters,
		// only the attribute decides.
		if (getSubchapters() != null) {
			for (SubChapter s : getSubchapters()) {
				s.filterForAttributes(questions, localSettings);
			}
			visible = visible && getVisibleSubChapterCount() > 0;
		}

		setVisible(visible);
	}

	public void parseSpecialCardTypes(SpecialCardDataStore dataStore) {
		if (getSubchapters() != null) {
			for (SubChapter s : getSubchapters()) {
				s.parseSpecialCardTypes(dataStore);
			}
		}
	}

	public int getVisibleCardCount() {
		int count = 0;

		for (SubChapter subChapter : getSubchapters()) {
			if (subChapter.isVisible()) {
				// Hidden subchapters add nothing, whatever their cards.
				count += subChapter.getVisibleCardCount();
			}
		}

		return count;
	}
	
	// == Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(chapter);
		// A null array may be written; the constructor then reads it back as null.
		dest.writeParcelableArray(getSubchapters(), flags);
		dest.writeString(chattribute);
	}

	public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
		@Override
		public Chapter createFromParcel(Parcel pc) {
			return new Chapter(pc);
		}

		@Override
		public Chapter[] newArray(int size) {
			return new Chapter[size];
		}
	};

	public String getChattribute() {
		return chattribute;
	}

	public void setChattribute(String chattribute) {
		this.chattribute = chattribute;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
