/*
 * Fills the inherited note list from Note.GetAll(), reloading it and redrawing attached views on
 * each refresh.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;

import com.wellatec.gospray.model.notebook.Note;

public class AllNoteAdapter extends NoteAdapter {

	public AllNoteAdapter(Context context) {
        this.context = context;
        notes = Note.GetAll();
	}
	
	@Override
	public void refreshNotes() {
        notes = Note.GetAll();
        // Without this notification, the views would keep showing the old list.
        notifyDataSetChanged();
	}
}
