/*
 * Shows one notebook note as a row whose details panel can be dragged left to reveal a delete
 * button underneath. The touch listener moves the panel while the finger drags and keeps it
 * between 0 and minus the button width. On release it snaps the panel open or shut, and a release
 * without a slide counts as a tap. A delegate is told about touches, taps and delete clicks. The
 * layout is inflated on the first populateForNote, not in the constructors.
 */
package com.wellatec.gospray.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.notebook.Note;

import java.text.DateFormat;
import java.util.Date;

public class NoteItemView extends RelativeLayout {

    private View detailsContainer;
    private Button deleteButton;
    private TextView titleView;
    private TextView locationView;
    private TextView updatedView;

    /**
     * Raw screen coordinates are kept, because the panel itself moves and view-relative x values
     * would shift under the finger.
     */
    private float lastTouchX;
    /**
     * The panel's intended x position, kept between minus the delete button width and 0.
     */
    private float detailsOffset = 0f;
    private Note note;
    /**
     * Set once the panel passes the 5 px dead zone during a gesture. It is cleared on release.
     */
    private boolean slidContent = false;

    private NoteInteractionDelegate delegate;


    /**
     * Reads the note field when clicked, so it always deletes the note currently bound to this
     * row.
     */
    private class DeleteClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (delegate != null) {
                delegate.deleteNote(note);
            }
        }
    }

    private class ContentSlideListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:

                    // Each new touch restarts the drag from this x and notifies the delegate that
                    // this note's row is being handled.
                    lastTouchX = event.getRawX();

                    if (delegate != null) {
                        delegate.handleNoteSlide(note);
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // A release without any slide counts as a tap and opens the note. A cancel
                    // never opens it.
                    if (!slidContent && delegate != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        delegate.viewAndEditNote(note);
                    }

                    slidContent = false;
                    float newX;
                    // The panel snaps open past half the button width. With a 200 px button, an x
                    // of -120 reaches 100 and snaps to -200, while -80 falls back to 0.
                    if (Math.abs(detailsContainer.getX()) >= deleteButton.getMeasuredWidth() / 2f){
                        //snap open
                        newX = -deleteButton.getMeasuredWidth();
                    } else {
                        //draw back in
                        newX = 0f;
                    }
                    snapDetailsToX(newX);

                    return true;

                case MotionEvent.ACTION_MOVE:

                    // Adds the finger's movement since the last event, then clamps it. With a 200
                    // px button, offset -150 plus a move of -80 gives -230, clamped to -200. A
                    // rightward move from 0 stays at 0.
                    detailsOffset += event.getRawX() - lastTouchX;
                    lastTouchX = event.getRawX();

                    float deleteButtonMaxWidth = deleteButton.getMeasuredWidth();
                    newX = Math.min(detailsOffset, 0f);
                    newX = Math.max(newX, -deleteButtonMaxWidth);
                    detailsOffset = newX;
                    detailsContainer.setX(newX);

                    //5 pixel dead zone before the content counts as slid
                    if (detailsContainer.getX() < -5f){
                        // Once slid, the coming release will not count as a tap.
                        slidContent = true;
                    }

                    return true;
            }

            return false;
        }
    }


    public NoteItemView(Context context) {
        super(context);
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates note_item into this row and attaches the slide listener to the details panel. It
     * must run before any view field is used.
     */
    private void instantiateViews() {
        inflate(getContext(), R.layout.note_item, this);

        deleteButton = (Button) findViewById(R.id.delete_note);

        detailsContainer = findViewById(R.id.note_details);
        detailsContainer.setOnTouchListener(new ContentSlideListener());

        titleView = (TextView) findViewById(R.id.note_title);
        locationView = (TextView) findViewById(R.id.note_location);
        updatedView = (TextView) findViewById(R.id.note_updated);
    }

    public void populateForNote(Note newNote) {
        note = newNote;

        // The layout is inflated only on the first populate, so recycled rows keep their existing
        // children.
        if (detailsContainer == null){
            instantiateViews();
        }

        titleView.setText(note.title);
        locationView.setText(note.location);
        updatedView.setText(DateFormat
            .getDateInstance()
            .format(new Date(note.updated))
        );

        deleteButton.setOnClickListener(new DeleteClickListener());

        // Resets the panel to closed, so a recycled row never shows the previous note's open
        // state.
        detailsOffset = 0f;
        detailsContainer.setX(0f);
    }


    public void slideClosed() {
        snapDetailsToX(0f);
    }

    public void setInteractionDelegate(NoteInteractionDelegate newDelegate) {
        delegate = newDelegate;
    }

    /**
     * Animates the panel to newX over 100 ms with an overshoot. detailsOffset is set to the target
     * straight away, so the next drag starts from the snapped position.
     */
    private void snapDetailsToX(float newX) {
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
            detailsContainer, "x", detailsContainer.getX(), newX
        );

        moveAnim.setDuration(100);
        moveAnim.setInterpolator(new OvershootInterpolator());
        moveAnim.start();

        detailsOffset = newX;
    }


    public interface NoteInteractionDelegate {

        void handleNoteSlide(Note note);

        void deleteNote(Note note);

        void viewAndEditNote(Note note);
    }
}
