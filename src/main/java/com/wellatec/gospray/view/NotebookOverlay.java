package com.wellatec.gospray.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.CardNoteAdapter;
import com.wellatec.gospray.fragment.NewNoteDialogFragment;
import com.wellatec.gospray.fragment.NoteDeleteConfirmationDialogFragment;
import com.wellatec.gospray.model.notebook.Note;

/**
 * Overlay above the manual cards that holds the notebook bar. The bar slides down from the top,
 * lists the notes of the current card and has a button for a new one. MainActivity opens it with a
 * drag down from the action bar and closes it with a touch outside the bar. The overlay itself
 * takes no touches, so while the bar is hidden they reach the views below.
 */
public class NotebookOverlay extends FrameLayout implements NewNoteDialogFragment.NoteSaveDelegate,
        NoteItemView.NoteInteractionDelegate {

    private static final int SLIDE_DURATION = 300; // ms

    private final LinearLayout bar;
    private final ListView noteList;
    private CardNoteAdapter adapter;
    private NoteBarDelegate delegate;
    private String cardId;
    private boolean showing = false;

    public NotebookOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // Touches on the bar's empty parts stay off the card below.
        bar.setClickable(true);
        bar.setVisibility(GONE);

        Button newNote = new Button(context);
        newNote.setText(R.string.new_note);
        newNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.showNewNoteDialog(((MainActivity) getContext()).getCurrentLocationName(), cardId,
                        NotebookOverlay.this);
            }
        });
        bar.addView(newNote, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        noteList = new ListView(context);
        bar.addView(noteList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setNoteBarDelegate(NoteBarDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean barShowing() {
        return showing;
    }

    /**
     * Loads the notes of the current card and slides the bar down. Does nothing while the bar is
     * already showing, as the opening drag calls it again on every move.
     */
    public void showNotebookBar() {
        if (showing) {
            return;
        }
        showing = true;
        cardId = ((MainActivity) getContext()).getCurrentCard().getCardId();
        if (adapter == null) {
            adapter = new CardNoteAdapter(getContext(), cardId);
            adapter.setInteractionDelegate(this);
            noteList.setAdapter(adapter);
        } else {
            adapter.setCardId(cardId);
        }
        showListIfNotes();
        bar.setVisibility(VISIBLE);
        Animation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slideDown.setDuration(SLIDE_DURATION);
        bar.startAnimation(slideDown);
    }

    public void hideNotebookBar() {
        showing = false;
        bar.clearAnimation();
        bar.setVisibility(GONE);
    }

    /**
     * Whether the event, in window coordinates, lies on the bar.
     */
    public boolean touchWithinBounds(MotionEvent event) {
        int[] location = new int[2];
        bar.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + bar.getWidth(), location[1] + bar.getHeight());
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * The list is left out while the card has no notes, so the bar shows just the button.
     */
    private void showListIfNotes() {
        noteList.setVisibility(Note.GetNoteCountForCardId(cardId) > 0 ? VISIBLE : GONE);
    }

    @Override
    public void handleNoteSaved() {
        adapter.refreshNotes();
        showListIfNotes();
    }

    @Override
    public void handleNoteCancelled() {
        // Nothing changed
    }

    @Override
    public void viewAndEditNote(Note note) {
        delegate.showEditNoteDialog(note, this);
    }

    @Override
    public void deleteNote(Note note) {
        NoteDeleteConfirmationDialogFragment fragment = new NoteDeleteConfirmationDialogFragment();
        fragment.setNoteToDelete(note);
        fragment.setLocation(((MainActivity) getContext()).getCurrentLocationName());
        fragment.setDismissListener(new NoteDeleteConfirmationDialogFragment.DismissListener() {
            @Override
            public void onConfirmationDismiss(boolean isDeleted) {
                handleNoteSaved();
            }
        });
        fragment.show(((MainActivity) getContext()).getFragmentManager(), null);
    }

    /**
     * Slides every other row of the list closed, so only one row shows its delete button.
     */
    @Override
    public void handleNoteSlide(Note noteToBypass) {
        for (int i = 0; i < noteList.getChildCount(); i++) {
            View row = noteList.getChildAt(i);
            if (row instanceof NoteItemView && !adapter.getItem(noteList.getFirstVisiblePosition() + i).equals(noteToBypass)) {
                ((NoteItemView) row).slideClosed();
            }
        }
    }

    public interface NoteBarDelegate {
        void showNewNoteDialog(String location, String cardId, NewNoteDialogFragment.NoteSaveDelegate delegate);

        void showEditNoteDialog(Note note, NewNoteDialogFragment.NoteSaveDelegate delegate);
    }
}
