/*
 * Builds a full-window dialog from a bitmap, an image record and a delete delegate, all passed in
 * through setters before the dialog is shown. The bitmap goes onto the image view when the view is
 * built. The delete button opens a separate confirmation alert: yes hands the image record to the
 * delegate and closes this dialog, and no closes only the alert.
 */
package com.wellatec.gospray.fragment;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.notebook.NoteImage;

/**
 * This fragment will hold a dialog for displaying a larger size rendition of an image on a note.
 */

public class NoteImageDialogFragment extends DialogFragment {

    public static final String TAG = "NoteImageDialogFragment";

    private Bitmap noteBitmap;
    private ImageView noteImageView;
    private Button deleteButton;
    private DeleteNoteImageDelegate deleteDelegate;
    private NoteImage noteImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View dialogView = inflater.inflate(R.layout.note_image_dialog, null);
        noteImageView = (ImageView)dialogView.findViewById(R.id.note_image);

        // noteBitmap must be set before the view is created, and a null bitmap leaves the image
        // view empty.
        noteImageView.setImageBitmap(noteBitmap);

        deleteButton = (Button)dialogView.findViewById(R.id.delete_image);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletionConfirmationDialog();
            }
        });

        Button closeButton = (Button) dialogView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Asks for no title bar before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialogView;
    }

    protected void showDeletionConfirmationDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage(getString(R.string.delete_image));

        adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With no delegate, yes only closes the alert: this dialog stays open and the
                // image is kept.
                if(deleteDelegate != null) {

                    deleteDelegate.deleteNoteImage(noteImage);

                    dismiss();
                }
            }
        });

        adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the Holo Light theme, together with the no-title request, leaves only the
        // inflated layout on screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    public void setDeleteDelegate(DeleteNoteImageDelegate noteImageDeleteDelegate) {
        this.deleteDelegate = noteImageDeleteDelegate;
    }

    public void setNoteImage(NoteImage noteImage) {
        this.noteImage = noteImage;
    }

    public void setNoteBitmap(Bitmap bitmap) {
        this.noteBitmap = bitmap;
    }

    public interface DeleteNoteImageDelegate {
        void deleteNoteImage(NoteImage noteImage);
    }
}
