/*
 * An abstract list adapter that shows each Note as a NoteItemView row. A subclass must fill notes
 * and context and implement refreshNotes. getView reuses a recycled row when one is given, then
 * rebinds the note and the shared interaction delegate on every call.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.view.NoteItemView;

import java.util.List;

public abstract class NoteAdapter extends BaseAdapter {

    protected List<Note> notes;
    protected Context context;
    /**
     * Handed to every row in getView, so a later change reaches rows only as they are rebound.
     */
    protected NoteItemView.NoteInteractionDelegate interactionDelegate;

    public void setInteractionDelegate(NoteItemView.NoteInteractionDelegate interactionDelegate) {
        this.interactionDelegate = interactionDelegate;
    }

    public abstract void refreshNotes();

    @Override
    public int getCount() {
        // Throws if a subclass has not assigned notes yet.
        return notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Note note = getItem(position);

        NoteItemView noteItemView;
        if (convertView == null) {
            noteItemView = new NoteItemView(context);
        } else {
            // The cast assumes every recycled row came from this adapter, which only ever builds
            // NoteItemView rows.
            noteItemView = (NoteItemView)convertView;
        }
        noteItemView.populateForNote(note);
        noteItemView.setInteractionDelegate(interactionDelegate);
        return noteItemView;
    }

}
