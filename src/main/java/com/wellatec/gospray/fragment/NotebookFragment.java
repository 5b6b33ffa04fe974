/*
 * Lists the saved notes through an AllNoteAdapter and opens dialogs to add, edit or delete a note.
 * The fragment is the save delegate for the add and edit dialogs and the interaction delegate for
 * the note rows, so saves and row actions call back here. After a save, or when the delete dialog
 * is dismissed, the adapter reloads its notes. Attaching disables the activity's notebook bar, and
 * destroying the view enables it again.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.AllNoteAdapter;
import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.view.NoteItemView;

public class NotebookFragment extends Fragment implements
		NewNoteDialogFragment.NoteSaveDelegate, NoteItemView.NoteInteractionDelegate {
	public static final String TAG = "NotebookFragment";
	/**
	 * Passed to every dialog opened here through setLocation.
	 */
	private static final String LOCATION = "Notebook";
	
	private ListView noteList;
	private AllNoteAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View notebookView = inflater.inflate(R.layout.notebook, null);
		
		Button newNoteButton = (Button)notebookView.findViewById(R.id.new_note);
		newNoteButton.setOnClickListener(new NewNoteClickListener());
		noteList = (ListView)notebookView.findViewById(R.id.note_list);
		adapter = new AllNoteAdapter(getActivity());
		// Makes row actions (delete, view and edit, slide) call back into this fragment.
		adapter.setInteractionDelegate(this);
		noteList.setAdapter(adapter);
		((MainActivity)getActivity()).showActionBar();
		
		return notebookView;
	}

	@Override
	public void onAttach(Activity activity) {
		// Disabling here is paired with enabling in onDestroyView, so the bar is off only while
		// this fragment is attached.
		super.onAttach(activity);
		((MainActivity)activity).disableNotebookBar();
	}

	@Override
	public void onDestroyView() {
		((MainActivity)getActivity()).enableNotebookBar();
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.reportScreenToAnalytics(NotebookFragment.class.getCanonicalName());
	}

	@Override
	public void handleNoteSaved() {
		// Both the new-note and the edit dialogs set this fragment as their save delegate, so
		// either save triggers this reload.
		adapter.refreshNotes();
	}
	
	private class NewNoteClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Slides every visible row closed first; passing null means no row is left open.
			handleNoteSlide(null);
			NewNoteDialogFragment fragment = new NewNoteDialogFragment();
			fragment.setLocation(LOCATION);
			fragment.setNoteSaveDelegate(NotebookFragment.this);
			fragment.show(getFragmentManager(), null);
		}
		
	}

	@Override
	public void handleNoteCancelled() {
		// Nothing further to handle
	}

	@Override
	public void deleteNote(Note note) {
		NoteDeleteConfirmationDialogFragment fragment = new NoteDeleteConfirmationDialogFragment();
		fragment.setNoteToDelete(note);
		fragment.setLocation(LOCATION);
		fragment.setDismissListener(new NoteDeleteConfirmationDialogFragment.DismissListener() {
			
			@Override
			public void onConfirmationDismiss(boolean isDeleted) {
                // Reloads whether or not the note was deleted, because isDeleted is not checked.
                adapter.refreshNotes();
			}
		});
		fragment.show(getFragmentManager(), null);
	}

	@Override
	public void handleNoteSlide(Note noteToBypass) {
		// Only the on-screen rows are children, so child index i maps to adapter position first
		// visible plus i; with the first visible position at 5, child 2 is item 7. The row for
		// noteToBypass is skipped, and rows that are not NoteItemView are left alone.
		outerloop: for(int i = 0; i < noteList.getChildCount(); i++){
			Note note = adapter.getItem(noteList.getFirstVisiblePosition() + i);
			if(note.equals(noteToBypass)){
				continue outerloop;
			}
			
			View noteView = noteList.getChildAt(i);
			if(noteView instanceof NoteItemView) {
				((NoteItemView)noteView).slideClosed();
			}
		}
	}

	@Override
	public void viewAndEditNote(Note note) {
		EditNoteDialogFragment fragment = new EditNoteDialogFragment();
		fragment.setNote(note);
		fragment.setLocation(LOCATION);
		fragment.setNoteSaveDelegate(this);
		fragment.show(getFragmentManager(), null);
	}
}
