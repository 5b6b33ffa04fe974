/*
 * Asks the user to confirm deleting a note and tells a listener, on dismissal, whether the note
 * was deleted. The note, the analytics location label and the listener all come through setters
 * and must be set before the dialog is shown. Yes reports the event, deletes the note's images and
 * then the note, and dismisses. No only dismisses.
 */
package com.wellatec.gospray.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.utils.Analytics;

public class NoteDeleteConfirmationDialogFragment extends DialogFragment {

    public static final String TAG = "NoteDeleteConfirmationDialogFragment";

    private String location;
    private Note toDelete;
    private DismissListener dismissListener;
    /**
     * Stays false unless yes was tapped, so closing by back press or outside touch also reports
     * false to the listener.
     */
    private boolean deleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View dialogView = inflater.inflate(R.layout.delete_note_confirm, null);

        TextView confirmationText = (TextView) dialogView.findViewById(R.id.delete_confirmation_label);
        confirmationText.setText(R.string.delete_confirmation);

        Button yes = (Button)dialogView.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toDelete must be set before yes is tapped. The event is reported before deletion
                // and carries the note's id.
                Analytics.reportNotebookEvent("Delete Note", location, toDelete.getId().longValue());

                toDelete.deleteAssociatedImages();
                toDelete.delete();
                deleted = true;
                dismiss();
            }
        });

        Button no = (Button)dialogView.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleted = false;
                dismiss();
            }
        });

        // Hides the title bar so only the inflated layout shows. It is requested here, before the
        // dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialogView;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNoteToDelete(Note toDelete) {
        this.toDelete = toDelete;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, after yes or no has set the flag, so the listener always sees
        // the final answer.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onConfirmationDismiss(deleted);
        }
    }

    public interface DismissListener {
        void onConfirmationDismiss(boolean confirmDeletion);
    }
}
