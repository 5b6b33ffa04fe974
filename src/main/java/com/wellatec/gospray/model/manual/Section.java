/*
 * Models a manual section: a name and an array of Chapter objects. The navigation helpers count
 * and index only visible chapters. checkedThroughCard walks visible chapters, subchapters and
 * cards in order to tell whether every card before a given id is completed. clearProgress and
 * unCompleteCardsAfter clear each card's stored setting in the application-wide configuration,
 * walking all cards whether visible or not. Parceling writes the name and then the chapters.
 */
package com.wellatec.gospray.model.manual;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.model.SpecialCardDataStore;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.Question;

import java.util.Map;

public class Section implements Parcelable {

	private String section;
	private Chapter[] chapters;

	public Section() {

	}

	/**
	 * Fields must be read in the order writeToParcel writes them; a null array leaves chapters
	 * null.
	 */
	public Section(Parcel pc) {
		this.section = pc.readString();
		// chapters
		Object temp[] = pc.readParcelableArray(Chapter.class.getClassLoader());
		if (temp != null) {
			chapters = new Chapter[temp.length];
			for (int i = 0; i < temp.length; i++) {
				chapters[i] = (Chapter) temp[i];
			}
		}
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public Chapter[] getChapters() {
		return chapters;
	}

	public void setChapters(Chapter[] chapters) {
		this.chapters = chapters.clone();
	}

	@Override
	public String toString() {
		return section;
	}

	public boolean containsChapter(Chapter c) {
		boolean contains = false;
		for (Chapter chapterPerhaps : getChapters()) {
			// Matching uses Chapter.equals, so it compares names and attributes, not identity.
			if (c.equals(chapterPerhaps)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Returns the first visible chapter after the one equal to c; gives null if c is absent or
	 * nothing visible follows it. c itself may be hidden.
	 */
	public Chapter getNextChapter(Chapter c) {
		boolean takeThis = false;
		Chapter nextChapt = null;

		for (int c_i = 0; c_i < getChapters().length; c_i++) {
			Chapter chapter = getChapters()[c_i];
			if (takeThis) {
				if (chapter.isVisible()) {
					nextChapt = chapter;
					break;
				}
			} else {
				if (chapter.equals(c)) {
					takeThis = true;
				}
			}
		}

		return nextChapt;
	}

	public void filterForAttributes(Question[] questions,
			Map<String, LocalSetting> localSettings) {
		if (getChapters() != null) {
			for (Chapter c : getChapters()) {
				c.filterForAttributes(questions, localSettings);
			}
		}
	}

	public void parseSpecialCardTypes(SpecialCardDataStore dataStore) {
		if (getChapters() != null) {
			for (Chapter c : getChapters()) {
				c.parseSpecialCardTypes(dataStore);
			}
		}
	}

	public int getVisibleChapterCount() {
		int count = 0;

		for (Chapter chapter : getChapters()) {
			if (chapter.isVisible()) {
				count++;
			}
		}

		return count;
	}

	public Chapter getVisibleChapterForIndex(int index) {
		Chapter requiredChapter = null;
		// Counts the visible chapters already passed, so index 0 is the first visible chapter; an
		// out-of-range index gives null.
		int found = 0;

		for (int c_i = 0; c_i < getChapters().length; c_i++) {
			Chapter chapter = getChapters()[c_i];
			if (chapter.isVisible()) {
				if (found == index) {
					requiredChapter = chapter;
					break;
				}
				found++;
			}
		}

		return requiredChapter;
	}

	public boolean checkedThroughCard(String identifier) {
		// Example: visible cards A (completed), B (not completed), C. For C, B sets this to false
		// and the walk returns false at C; for A it returns true. Once an incomplete card is
		// passed, the walk returns false at the next visible card.
		boolean prevCardsComplete = true;

		for (Chapter chapter : getChapters()) {
			if (chapter.isVisible()) {
				for (SubChapter subChapter : chapter.getSubchapters()) {
					if (subChapter.isVisible()) {
						for (Card card : subChapter.getCards()) {
							if (card.isVisible()) {
								if (!prevCardsComplete
										|| card.getCardId().equals(identifier)) {
									return prevCardsComplete;
								}
								prevCardsComplete = prevCardsComplete
										&& card.isCompleted();
							}
						}
					}
				}
			}
		}

		return prevCardsComplete;
	}

	public void clearProgress() {
		for (Chapter chapter : getChapters()) {
			for (SubChapter subChapt : chapter.getSubchapters()) {
				for (Card card : subChapt.getCards()) {
					// Storing null clears the card's setting.
					ManualApplication.getModelManager().getConfiguration()
							.setCardSetting(card.getCardId(), null);
				}
			}
		}
	}

	/**
	 * Only cards strictly after the named one are cleared, since the flag is set after each card's
	 * check; an unknown identifier clears nothing.
	 */
	public void unCompleteCardsAfter(String identifier) {
		boolean afterSelectedCard = false;
		for (Chapter chapter : getChapters()) {
			for (SubChapter subChapt : chapter.getSubchapters()) {
				for (Card card : subChapt.getCards()) {
					if(afterSelectedCard){
						ManualApplication.getModelManager().getConfiguration()
								.setCardSetting(card.getCardId(), null);
					}
					if (card.getCardId().equals(identifier)) {
						afterSelectedCard = true;
					}
				}
			}
		}
	}
	
	// == Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.section);
		dest.writeParcelableArray(getChapters(), flags);
	}

	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
		@Override
		public Section createFromParcel(Parcel pc) {
			return new Section(pc);
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};

}
