/*
 * Lists the notes of one card, loading them from Note by card id at construction, and reloading
 * and refreshing the list whenever the card id changes.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;

import com.wellatec.gospray.model.notebook.Note;

public class CardNoteAdapter extends NoteAdapter {

	protected String cardId;
	
	public CardNoteAdapter(Context context, String cardId) {
		this.context = context;
		this.cardId = cardId;
		this.notes = Note.GetNotesForCardId(this.cardId);
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
		refreshNotes();
	}
	
	@Override
	public void refreshNotes() {
		this.notes = Note.GetNotesForCardId(this.cardId);
		this.notifyDataSetChanged();
	}
}
