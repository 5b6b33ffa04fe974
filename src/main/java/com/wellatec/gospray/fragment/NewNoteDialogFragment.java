/*
 * A dialog for writing a note tied to a location and a card id, with images from the gallery or
 * camera, emailing, deletion and cancel. onCreateView binds the views, and the menu button opens a
 * popup that starts attach, email or delete. Attaching goes requestAttachImage, then
 * onActivityResult, then SaveImageToDatabaseTask, which decodes, shrinks and rotates through
 * loadBitmapFromIntent, stores a NoteImage and adds a thumbnail. The note, the bitmaps list and
 * imageIds are shared by the listeners and tasks. setLocation has to run before the view is
 * created, because onCreateView copies location into originalLocation and the label.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.util.Log;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.model.notebook.NoteImage;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.EmailUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewNoteDialogFragment extends DialogFragment {

    /**
     * Request code for the image chooser; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int RESULT_CODE_IMAGE_REQUESTED = 23;
    /**
     * Request code handed to EmailUtility.sendEmail; onActivityResult here does nothing with it.
     */
    public static final int RESULT_CODE_EMAIL_SENT = 24;

    /**
     * Event names passed as the first argument to Analytics.reportNotebookEvent.
     */
    public static final String ATTACH_IMAGE_ANALYTICS_ITEM = "Attach Image";
    public static final String DELETE_IMAGE_ANALYTICS_ITEM = "Delete Image";
    public static final String DELETE_NOTE_ANALYTICS_ITEM = "Delete Note";
    public static final String EDIT_NOTE_ANALYTICS_ITEM = "Edit Note";
    public static final String NEW_NOTE_ANALYTICS_ITEM = "New Note";

    // Temp image file used to hold the image captured by the camera before
    // it is saved to the database.
    private static final String TEMP_IMAGE_FILE = "TEMP_IMAGE.jpg";

    /**
     * Set through setLocation; written into the note on save and sent with each analytics event.
     */
    protected String location;
    /**
     * Copy of location taken in onCreateView; the email body uses this copy rather than the
     * current location.
     */
    protected String originalLocation;

    /**
     * Copies the title, body, location and cardId into the note, persists it, notifies the
     * delegate, reports the body length and closes the dialog.
     */
    private class SaveButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            note.title = titleEdit.getText().toString();
            note.body = bodyEdit.getText().toString();
            note.location = location;
            note.cardId = cardId;
            // One Date for both stamps, so created equals updated; created is overwritten on every
            // save.
            Date now = new Date();
            note.created = now.getTime();
            note.updated = now.getTime();
            note.save();
            if (noteSaveDelegate != null) {
                noteSaveDelegate.handleNoteSaved();
            }
            // The value is the body's character count, so a 120-character body reports 120; body
            // is never null because it comes from toString.
            Analytics.reportNotebookEvent(NEW_NOTE_ANALYTICS_ITEM, location, (long) note.body.length());
            dismiss();
        }
    }

    /**
     * Opens NoteImageDialogFragment for one thumbnail, passing its bitmap, its stored record and a
     * delete delegate bound to that thumbnail.
     */
    private class ImageClickListener implements View.OnClickListener {
        private NoteImage noteImage;
        private Bitmap bitmap;

        public ImageClickListener(Bitmap imageBitmap, NoteImage image) {
            this.bitmap = imageBitmap;
            this.noteImage = image;
        }

        @Override
        public void onClick(View view) {
            NoteImageDialogFragment imageDialog = new NoteImageDialogFragment();
            imageDialog.setNoteBitmap(bitmap);
            imageDialog.setNoteImage(noteImage);
            // The clicked view is the thumbnail itself, so a delete removes exactly that view from
            // imageContainer.
            imageDialog.setDeleteDelegate(new NoteImageDeleteDelegate(view, bitmap));
            imageDialog.show(getFragmentManager(), "NoteImageDialogFragment");
        }
    }

    /**
     * Undoes one attached image: deletes the database row, removes the thumbnail, drops the bitmap
     * from the shared list and then recycles it.
     */
    private class NoteImageDeleteDelegate implements NoteImageDialogFragment.DeleteNoteImageDelegate {
        private View imageView;
        private Bitmap bitmap;

        public NoteImageDeleteDelegate(View v, Bitmap bitmapToDelete) {
            imageView = v;
            bitmap = bitmapToDelete;
        }

        @Override
        public void deleteNoteImage(NoteImage image) {
            image.delete();
            imageContainer.removeView(imageView);
            // The bitmap leaves the list before recycle, so later email or reload passes never see
            // a recycled bitmap.
            bitmaps.remove(bitmap);
            bitmap.recycle();
            // The note id, not the image id, is the analytics value here.
            Analytics.reportNotebookEvent(DELETE_IMAGE_ANALYTICS_ITEM, location, note.getId());
        }
    }

    /**
     * Host callbacks: handleNoteSaved runs after save and after a confirmed delete,
     * handleNoteCancelled after cancel.
     */
    public interface NoteSaveDelegate {
        void handleNoteSaved();
        void handleNoteCancelled();
    }

    /**
     * The save and cancel listeners skip the call when this is null.
     */
    protected NoteSaveDelegate noteSaveDelegate;

    protected TextView locationLabel;
    protected TextView updatedLabel;
    protected EditText bodyEdit;
    protected EditText titleEdit;
    protected LinearLayout imageContainer;
    protected HorizontalScrollView imageScroller;
    protected View root;
    protected Button menuButton;
    protected PopupMenu popup;

    /**
     * Decoded bitmaps behind the thumbnails, in the order they were added; recycled and cleared on
     * reload and on dismiss.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * File URIs written for email attachments by StoreImagesExternallyForEmailTask; set to null
     * when the note is emailed without images.
     */
    private ArrayList<Uri> emailedImageUris;

    /**
     * Empty by default; copied into note.cardId on save.
     */
    protected String cardId = "";

    /**
     * Ids of NoteImage rows saved while this dialog is open; the cancel path deletes exactly these
     * rows, and loadNoteImages never adds to this list.
     */
    protected List<Long> imageIds = new ArrayList<>();

    // reference here in case we need to delete it.
    protected Note note = new Note();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savdInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.new_note, null);
        }

        // A tap on the dialog background hides the soft keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        });

        titleEdit = (EditText)root.findViewById(R.id.note_title);
        bodyEdit = (EditText)root.findViewById(R.id.note_body);
        locationLabel = (TextView)root.findViewById(R.id.note_location);
        // The snapshot is only meaningful if setLocation ran before the view was created.
        originalLocation = location;
        locationLabel.setText(location);
        imageScroller = (HorizontalScrollView)root.findViewById(R.id.image_scroller);
        imageContainer = (LinearLayout)root.findViewById(R.id.image_container);

        updatedLabel = (TextView)root.findViewById(R.id.note_updated);
        // Shows today's date in the default locale format, not a value read from the note.
        updatedLabel.setText(DateFormat.getDateInstance().format(new Date()));

        final Button save = (Button)root.findViewById(R.id.save_note);
        // Listeners come from overridable factory methods, so a subclass can replace save or
        // cancel behaviour.
        save.setOnClickListener(getSaveClickListener());

        final Button cancel = (Button)root.findViewById(R.id.cancel_note);
        cancel.setOnClickListener(getCancelClickListener());

        menuButton = (Button)root.findViewById(R.id.note_menu);
        // The selected state marks an open popup: the first tap opens it, a second tap dismisses
        // it, and the popup's dismiss listener clears the state.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!menuButton.isSelected()) {
                    menuButton.setSelected(true);
                    showPopupMenu();
                } else {
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
            }
        });

        // No title bar, and neither back nor an outside touch cancels, so the dialog closes
        // through save, cancel or a confirmed delete.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return root;
    }

    /**
     * Discards the session: removes images attached in this session, deletes the note only if it
     * was ever persisted, then notifies and closes.
     */
    protected View.OnClickListener getCancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // delete any image records that might exist since we're canceling
                deleteCapturedImages();

                // don't try to delete the note if it's nothing but a shell.
                if (note != null && note.getId() != null) {
                    note.delete();
                }

                if (noteSaveDelegate != null) {
                    noteSaveDelegate.handleNoteCancelled();
                }
                dismiss();
            }
        };
    }

    /**
     * Rebuilds the thumbnail strip from the note's stored images: clears and recycles on the UI
     * thread, decodes in the background, then adds views on the UI thread.
     */
    protected void loadNoteImages() {
        final AsyncTask<Void, Void, List<NoteImage>> loadTask = new AsyncTask<Void, Void, List<NoteImage>>() {
            @Override
            protected void onPreExecute() {
                // get rid of all the images
                imageContainer.removeAllViews();
                for (Bitmap b : bitmaps) {
                    b.recycle();
                }
                bitmaps.clear();
            }

            @Override
            protected List<NoteImage> doInBackground(Void... voids) {
                List<NoteImage> noteImages = note.getAssociatedImages();

                for (NoteImage noteImage : noteImages) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Full-quality decode with no dithering and no density scaling, so the pixel
                    // size matches the stored JPEG.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inDither = false;
                    options.inScaled = false;

                    final Bitmap bitmap = BitmapFactory.decodeByteArray(noteImage.imageData, 0, noteImage.imageData.length, options);
                    // Images whose bytes fail to decode are left out of bitmaps.
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                return noteImages;
            }

            @Override
            protected void onPostExecute(List<NoteImage> noteImages) {
                super.onPostExecute(noteImages);

                Activity activity = getActivity();
                // Pairs the two lists by position: thumbnail i shows bitmaps.get(i) and opens
                // noteImages.get(i).
                for (int i = 0; i < noteImages.size(); i++) {
                    Bitmap nextBitmap = bitmaps.get(i);
                    NoteImage noteImage = noteImages.get(i);

                    final ImageView image = (ImageView) LayoutInflater.from(activity).inflate(R.layout.note_image, null);
                    image.setImageBitmap(nextBitmap);
                    image.setOnClickListener(new ImageClickListener(nextBitmap, noteImage));
                    imageContainer.addView(image);
                }

                // The scroller is hidden when there are no images, so an empty strip takes no
                // space.
                if (bitmaps.size() == 0) {
                    imageScroller.setVisibility(View.GONE);
                } else {
                    imageScroller.setVisibility(View.VISIBLE);
                }
            }
        };

        loadTask.execute();
    }

    /**
     * Runs one Delete query per recorded id; the ids stay in the list, and an empty list does
     * nothing.
     */
    protected void deleteCapturedImages() {
        for (Long id : imageIds) {
            new Delete().from(NoteImage.class).where("id = ?", id).execute();
        }
    }

    /**
     * Builds a new popup anchored to the menu button on each open; it is stored in the popup field
     * so the button can dismiss it.
     */
    protected void showPopupMenu() {
        popup = new PopupMenu(getActivity(), menuButton);

        final MenuInflater inflater = popup.getMenuInflater();
        final Menu menu = popup.getMenu();
        inflater.inflate(R.menu.note_menu, menu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled = false;
                int selectedItem = menuItem.getItemId();
                // Only attach returns handled as true; email and delete leave it false.
                if (selectedItem == R.id.attach_image) {
                    requestAttachImage();
                    handled = true;
                    popup.dismiss();
                } else if (selectedItem == R.id.email_note) {
                    emailNote();
                } else if (selectedItem == R.id.delete_note) {
                    // Make sure timestamps are updated on underlying note.  We will use
                    // this in the confirmation dialog we're going to pop up.
                    note.updated = new Date().getTime();
                    note.created = note.updated;
                    // Saving gives a new note its id, so the confirmation dialog receives a
                    // persisted row with fresh timestamps.
                    note.save();

                    NoteDeleteConfirmationDialogFragment dialogFragment = new NoteDeleteConfirmationDialogFragment();
                    dialogFragment.setNoteToDelete(note);
                    dialogFragment.setLocation(location);
                    dialogFragment.setDismissListener(new NoteDeleteConfirmationDialogFragment.DismissListener() {
                        @Override
                        public void onConfirmationDismiss(boolean okClicked) {
                            // On OK this dialog closes too, and the host is told the note was
                            // saved so it can refresh.
                            if (okClicked) {
                                dismiss();
                                noteSaveDelegate.handleNoteSaved();
                            }
                        }
                    });
                    popup.dismiss();
                    dialogFragment.show(getActivity().getFragmentManager(), "NoteDeleteConfirmationDialogFragment");
                }

                return handled;
            }
        });

        // Resets the toggle and drops the popup reference, so the next button tap builds a new
        // popup.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                menuButton.setSelected(false);
                popup = null;
            }
        });

        popup.show();
    }

    /**
     * Releases the thumbnails on every dismiss; afterwards bitmaps is empty and every earlier
     * bitmap is recycled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        imageContainer.removeAllViews();
        for (Bitmap b : bitmaps) {
            b.recycle();
        }
        bitmaps.clear();
    }

    /**
     * With images it needs mounted external storage, writes the files in a background task and
     * sends when that finishes; without storage it shows only a toast and sends nothing. With no
     * images it sends at once with no attachments.
     */
    protected void emailNote() {
        if(bitmaps!=null && bitmaps.size()>0){
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                new StoreImagesExternallyForEmailTask().execute();
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.send_email_no_attach), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            emailedImageUris = null;
            EmailUtility.sendEmail(this, subjectForEmail(), htmlBodyForEmail(), emailedImageUris,true,RESULT_CODE_EMAIL_SENT);
        }

    }



    /**
     * Offers a chooser with a gallery picker for any image type plus a camera entry that writes
     * the full-size photo to TEMP_IMAGE.jpg in the external storage root.
     */
    protected void requestAttachImage() {
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File temp = new File(Environment.getExternalStorageDirectory() + File.separator + TEMP_IMAGE_FILE);
        final Uri cameraUri = Uri.fromFile(temp);
        Log.d(cameraUri.toString());

        // An IOException here starts the gallery picker alone, without the camera.
        try {
            // Probes the temp location before offering the camera; createNewFile throws
            // IOException when it cannot create the file, and that reaches the catch below.
            temp.mkdirs();
            temp.createNewFile();
            temp.delete();
        } catch (IOException e) {
            e.printStackTrace();
            startActivityForResult(galleryIntent, RESULT_CODE_IMAGE_REQUESTED);
            return;
        }

        // The camera writes to this URI, so its result intent may carry no data;
        // loadBitmapFromIntent then reads the temp file.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        // The camera intent is added as an extra entry next to the apps that answer the gallery
        // intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
        startActivityForResult(chooserIntent, RESULT_CODE_IMAGE_REQUESTED);
    }

    /**
     * Passes the result intent, which may be null, to a background task; cancelled or unrelated
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_CODE_IMAGE_REQUESTED
                && resultCode == Activity.RESULT_OK) {
            // intent can be null if user selected Camera and took a picture
            new SaveImageToDatabaseTask().execute(data);
        }
    }

    protected View.OnClickListener getSaveClickListener() {
        return new SaveButtonClickListener();
    }

    /**
     * Has to be called before the view is created, since onCreateView copies this value and shows
     * it.
     */
    public void setLocation(String mapLocation) {
        this.location = mapLocation;
    }

    public void setNoteSaveDelegate(NoteSaveDelegate delegate) {
        this.noteSaveDelegate = delegate;
    }

    /**
     * Runs on SaveImageToDatabaseTask's background thread. With a URI it decodes from the
     * MediaStore file path, or streams from the content resolver when no path comes back. Without
     * a URI it reads the camera temp file. It then halves the image until it fits 2048 pixels and
     * applies the EXIF rotation, returning null when nothing could be decoded.
     */
    protected Bitmap loadBitmapFromIntent(Intent result, ContentResolver contentResolver) {
        Bitmap photo = null;

        Uri imageUri = null;
        if (result != null) {
            imageUri = result.getData();
        }

        // the result can be either a file path or a URI, so try both.
        if (imageUri != null) {
            // The DATA column holds a filesystem path for MediaStore items; other providers may
            // return null or an empty string, which sends control to the stream branch.
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            final Cursor cursor =
                    contentResolver.query(
                            imageUri,
                            filePathColumn, null, null, null);
            // Move to first row
            if (cursor != null) {
                // If the cursor has no rows, photo stays null and the method returns null.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    final String imgDecodableString = cursor.getString(columnIndex);
                    if (imgDecodableString != null && imgDecodableString.length() > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        photo = BitmapFactory.decodeFile(imgDecodableString, options);
                    } else {
                        InputStream input = null;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inDither = false;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            input = contentResolver.openInputStream(imageUri);
                            // The empty Rect receives the image padding, which is not used
                            // afterwards.
                            photo = BitmapFactory.decodeStream(input, new Rect(), options);
                            input.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
            } else {
                // No cursor at all, so the URI is read directly as a stream.
                InputStream input = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    input = contentResolver.openInputStream(imageUri);
                    photo = BitmapFactory.decodeStream(input, new Rect(), options);
                    input.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            // swallow
                        }
                    }
                }
            }

            // When the returned URI is the camera temp file, the file is deleted once decoded.
            if (imageUri.toString().endsWith(TEMP_IMAGE_FILE)) {
                new File(imageUri.getPath()).delete();
            }
        } else {
            // No URI means the camera wrote to the EXTRA_OUTPUT file, so the image is read from
            // the temp path.
            final Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + TEMP_IMAGE_FILE));

            try {
                photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (photo == null) {
            return null;
        }

        int bmpHeight = photo.getHeight();
        int bmpWidth = photo.getWidth();
        final int maxDim = 2048;


        // Each pass halves both sides with integer division and recycles the previous bitmap;
        // 5000x3000 becomes 2500x1500, then 1250x750, and stops. Filtering is off.
        while (bmpHeight > maxDim || bmpWidth > maxDim) {
            Bitmap scaled = Bitmap.createScaledBitmap(photo, bmpWidth / 2, bmpHeight / 2, false);
            photo.recycle();
            bmpHeight = scaled.getHeight();
            bmpWidth = scaled.getWidth();

            photo = scaled;
        }

        // Correct the image orientation using the EXIF data of the temp image file.
        File temp = new File(Environment.getExternalStorageDirectory() + File.separator + TEMP_IMAGE_FILE);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(temp.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photo = rotateBitmap(photo, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photo = rotateBitmap(photo, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    photo = rotateBitmap(photo, 270);
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return photo;
    }

    /**
     * Draws source into a new bitmap whose sides are swapped for 90 and 270. The rotation is about
     * the source centre, then a shift aligns that centre with the new bitmap: 400x300 at 90 gives
     * 300x400 and a shift of (-50, 50). The source is recycled, so callers keep only the returned
     * bitmap.
     */
    private Bitmap rotateBitmap(Bitmap source, int degree) {
        Bitmap.Config config = source.getConfig();
        boolean sameOrientation = degree % 180 == 0;
        Bitmap bitmap = Bitmap.createBitmap(sameOrientation ? source.getWidth() : source.getHeight(),
                sameOrientation ? source.getHeight() : source.getWidth(), config);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, source.getWidth() / 2f, source.getHeight() / 2f);
        matrix.postTranslate((bitmap.getWidth() - source.getWidth()) / 2f,
                (bitmap.getHeight() - source.getHeight()) / 2f);

        Paint paint = new Paint();
        canvas.drawBitmap(source, matrix, paint);

        source.recycle();

        return bitmap;
    }

    /**
     * A null or empty field becomes the placeholder string from resources.
     */
    protected String getFormattedEmailField(String field){
        return  TextUtils.isEmpty(field)?getString(R.string.email_note_empty_field):field;
    }

    /**
     * Fills the subject format string with the app name in the device locale.
     */
    protected String subjectForEmail(){
        return String.format(ManualApplication.getDeviceLocale(), getString(R.string.email_note_subject), getString(R.string.app_name));
    }

    /**
     * Builds the HTML email: salutation and header, then a quoted block with title, description,
     * date and location. The location is originalLocation and is not passed through
     * getFormattedEmailField.
     */
    protected String  htmlBodyForEmail(){
        Locale deviceLocale = ManualApplication.getDeviceLocale();
        StringBuilder sb = new StringBuilder();

        //start html
        sb.append("<html></head><body>");

        String titleText = getFormattedEmailField(titleEdit.getText().toString());
        String descriptionText = getFormattedEmailField(bodyEdit.getText().toString());
        String locationText = originalLocation;

        String headerText = String.format(deviceLocale, getString(R.string.email_note_header_text), getString(R.string.app_name));
        String logoAndHeaderHTML =String.format(deviceLocale, "%s<br /><br />%s", getString(R.string.email_note_salutation), headerText);

        sb.append(logoAndHeaderHTML);
        sb.append("<br /><br /><blockquote style='border-left:1px solid #ccc; padding-left:1ex'>");

        // The pattern comes from resources and is applied in the default locale.
        SimpleDateFormat sdf= new SimpleDateFormat(getString(R.string.email_note_date_format));
        // A created value above zero means the note has been stamped; otherwise today's date is
        // shown.
        String dateText = note.created>0?getFormattedEmailField(sdf.format(note.created)):getFormattedEmailField(sdf.format(new Date()));
        String titleFieldHTML = String.format(deviceLocale, "<b>%s</b> %s <br />", getString(R.string.email_note_title_label),titleText);
        String descriptionFieldHTML = String.format(deviceLocale, "<b>%s</b> %s <br />", getString(R.string.email_note_description),descriptionText);
        String dateFieldHTML = String.format(deviceLocale, "<b>%s</b> %s <br />", getString(R.string.email_note_date_label), dateText);
        String locationFieldHTML = String.format(deviceLocale, "<b>%s</b> %s <br />", getString(R.string.email_note_about), locationText);

        sb.append(titleFieldHTML);
        sb.append(descriptionFieldHTML);
        sb.append(dateFieldHTML);
        sb.append(locationFieldHTML);
        sb.append("</blockquote></body></html>");

        // Conversion runs on the assembled HTML, so line breaks typed in the description show as
        // breaks in the email.
        String emailBody = EmailUtility.convertNewlinesToBreaks(sb.toString());//keep newlines in desc field intact
        return emailBody;
    }

    /**
     * Shows a wait toast, writes the bitmaps to files on a background thread, then sends the email
     * with those file URIs.
     */
    private class StoreImagesExternallyForEmailTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(getActivity(), getString(R.string.send_email_attaching_wait), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            emailedImageUris = EmailUtility.saveBitmapsForUris(bitmaps);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while the files were written; in that case no
            // email is sent.
            if(getActivity()!=null) {
                String emailBody = htmlBodyForEmail();
                String emailSubject = subjectForEmail();
                EmailUtility.sendEmail(NewNoteDialogFragment.this, emailSubject, emailBody, emailedImageUris,true,RESULT_CODE_EMAIL_SENT);
            }
        }
    };


    /**
     * The bitmap field carries the decoded image from doInBackground to onPostExecute.
     */
    private class SaveImageToDatabaseTask extends AsyncTask<Intent, Void, NoteImage> {
        private Bitmap bitmap;

        @Override
        protected NoteImage doInBackground(Intent... intents) {
            // The intent is null when the camera returned no data.
            Intent result = intents.length > 0 ? intents[0] : null;
            final Activity activity = getActivity();
            if (activity != null) {
                // A new note is saved first, so the image row can reference a note with an id.
                if (note.getId() == null) {
                    // Save the note so the image can link to it.
                    note.updated = new Date().getTime();
                    note.created = note.updated;
                    note.save();
                }

                bitmap = loadBitmapFromIntent(result, activity.getContentResolver());
                if (bitmap != null) {
                    final NoteImage noteImage = new NoteImage();
                    noteImage.note = note;
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 100; these bytes are what loadNoteImages decodes later.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    noteImage.imageData = out.toByteArray();

                    // save returns the row id; only positive ids are recorded for the cancel
                    // cleanup.
                    long imageId = noteImage.save();
                    if (imageId > 0) {
                        imageIds.add(imageId);
                    }

                    return noteImage;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(NoteImage noteImage) {
            super.onPostExecute(noteImage);

            // Both are set only when a bitmap was decoded in doInBackground.
            if (bitmap != null && noteImage != null) {
                final ImageView image = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.note_image, null);
                image.setImageBitmap(bitmap);
                image.setOnClickListener(new ImageClickListener(bitmap, noteImage));
                imageContainer.addView(image);
                // Added on the UI thread. The list is shared with the UI, the email task and the
                // delete delegate.
                bitmaps.add(bitmap);
            }

            // Shows the scroller once any image exists; this method never hides it.
            if (bitmaps.size() > 0) {
                imageScroller.setVisibility(View.VISIBLE);
            }
            NewNoteDialogFragment.this.getView().requestLayout();

            // Reported after every attempt, including one where no image was decoded.
            Analytics.reportNotebookEvent(ATTACH_IMAGE_ANALYTICS_ITEM, location, note.getId());
        }
    }
    /**
     * Stored and copied into the note when it is saved.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


}
