/*
 * Reuses the new-note dialog to edit an existing note. After the parent builds the views, the
 * fields are filled from the note given to setNote, and the save listener writes the title, body
 * and update time back to that note. setNote must be called before the view is created, because
 * onCreateView reads the note. Cancel deletes the images captured in this dialog and closes it
 * without saving.
 */
package com.wellatec.gospray.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.utils.Analytics;

import java.text.DateFormat;
import java.util.Date;

public class EditNoteDialogFragment extends NewNoteDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        
        titleEdit.setText(note.title);
        bodyEdit.setText(note.body);
        
        locationLabel.setText(note.location);
        originalLocation = note.location;

        // Shows the last update as a date in the default locale's default style.
        DateFormat df = DateFormat.getDateInstance();
        updatedLabel.setText(df.format(note.updated));
        loadNoteImages();
        return rootView;
    }
    
    public void setNote(Note note) {
        this.note = note;
    }

    @Override
    protected View.OnClickListener getCancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCapturedImages();
                dismiss();
            }
        };
    }

    @Override
    protected View.OnClickListener getSaveClickListener() {
        return new EditSaveButtonClickListener();
    }

    private class EditSaveButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            
            note.title = titleEdit.getText().toString();
            note.body = bodyEdit.getText().toString();
            Date today = new Date();
            // The update time is stored as milliseconds since the epoch.
            note.updated = today.getTime();
            note.save();
            
            // The delegate is notified only after the save, so it sees the stored values.
            if (noteSaveDelegate != null) {
                noteSaveDelegate.handleNoteSaved();
            }
            
            // The event value is the body length in characters.
            Analytics.reportNotebookEvent("Edit Note", location, (long) note.body.length());
            
            dismiss();
        }
    }
}
