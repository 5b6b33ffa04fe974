/*
 * Stores notes as rows of the ActiveAndroid table Notes. Each note's images sit in the NoteImages
 * table, where the Note column links an image to its note by id. The instance methods work on this
 * note's images by matching that column against getId(). The static methods query notes and sort
 * them by the Updated column, latest first, with or without a card id filter.
 */
package com.wellatec.gospray.model.notebook;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Notes")
public class Note extends Model {
	@Column(name = "CardId")
	public String cardId;

	@Column(name = "Title")
	public String title;

	@Column(name = "Body")
	public String body;

	@Column(name = "Location")
	public String location;

	@Column(name = "Created")
	public long created;

	/**
	 * The list order from GetAll and GetNotesForCardId changes only when this value is changed and
	 * the note saved again.
	 */
	@Column(name = "Updated")
	public long updated;

	public List<NoteImage> getAssociatedImages() {
		return new Select().from(NoteImage.class).where("Note = ?", getId()).execute();
	}

	/**
	 * Builds and saves a NoteImage that points at this note, then returns it. The note needs an id
	 * from an earlier save, or the link will not match the queries below.
	 */
	public NoteImage addImage(byte[] imageData) {
		NoteImage image = new NoteImage();
		image.note = this;
		image.imageData = imageData;
		image.save();

		return image;
	}

	/**
	 * Removes only the image rows whose Note column equals this note's id, and the note row itself
	 * stays.
	 */
	public List<Model> deleteAssociatedImages() {
		return new Delete().from(NoteImage.class).where("Note = ?", getId()).execute();
	}

	public static List<Note> GetAll() {
		return new Select().from(Note.class).orderBy("Updated DESC").execute();
	}

	public static List<Note> GetNotesForCardId(String cardId) {
		return new Select().from(Note.class).orderBy("Updated DESC").where("CardId = ?", cardId).execute();
	}

	/**
	 * Counts the matching rows without loading them, so no ordering is applied.
	 */
	public static int GetNoteCountForCardId(String cardId) {
		return new Select().from(Note.class).where("CardId = ?", cardId).count();
	}
}
