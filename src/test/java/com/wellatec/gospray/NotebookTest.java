/*
 * Robolectric tests of the notebook, driven through the base class's helpers. Each test seeds Note
 * rows with note(), opens the card's note bar or the Notebook screen, and acts through touches,
 * taps, typing and the note dialog's popup menu. It then checks both the views and the stored Note
 * and NoteImage rows. Gallery, camera and e-mail requests are read from the activity's
 * started-for-result intents, and gallery results are fed back with receiveResult. openNotebook
 * registers MediaScanner under the MediaStore authority before any chooser starts; freshProcess
 * resets two static flags before every test.
 */
package com.wellatec.gospray;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.wellatec.gospray.fragment.SpecifyImplementDialogFragment;
import com.wellatec.gospray.fragment.WelcomeFragment;
import com.wellatec.gospray.model.notebook.Note;
import com.wellatec.gospray.model.notebook.NoteImage;
import com.wellatec.gospray.view.NoteItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notebook: the note bar pulled down over a manual card, the Notebook screen from the Welcome
 * list, editing and deleting notes, images from the gallery and the camera, and e-mailing a note.
 * Notes and images are SQLite rows; tests seed them through the model where a job starts from
 * existing notes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotebookTest extends AppTestBase {

    /**
     * Runs before every test, so a flag value left behind by an earlier test cannot change which
     * dialogs this one meets.
     */
    @Before
    public void freshProcess() {
        // Statics that outlive one test's application.
        WelcomeFragment.showDialog = true;
        SpecifyImplementDialogFragment.isShowingDialog = false;
    }

    @Test
    public void theNoteBarOnACardListsAddsAndEditsThatCardsNotes() {
        // This note belongs to card s1c2, so it must never appear in the bar of the card opened
        // here, whose notes are stored under s1c1.
        note("Other card", "", "s1c2", "Safety check", 1000L);
        openFirstCard();

        // Each vertical drag starts at y 20 and repeats its last y. The bar opens only somewhere
        // between a 70 px pull (20 to 90) and a 110 px pull (20 to 130).
        touch(10, 20, 90, 90);   // 70 px: too short
        assertFalse(screen().contains("New note"));
        touch(10, 20, 130, 130); // 110 px down from the action bar
        assertTrue(screen().contains("New note"));
        assertFalse(screen().contains("Other card"));

        // Taps 10 dp inside the "New note" view; the dialog then opens with the card's title
        // already in the location field.
        touch(findText(root(), "New note"), 10, 10);
        assertEquals("Safety check", dialogText(R.id.note_location));
        type(R.id.note_title, "Check tyres");
        type(R.id.note_body, "Front left is low");
        // Back leaves the note open; only Done, Cancel or Delete close it.
        windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        tap("Done");
        // The note is stored under the id of the card whose bar created it, with the card title as
        // its location.
        Note saved = Note.GetNotesForCardId("s1c1").get(0);
        assertEquals("Front left is low", saved.body);
        assertEquals("Safety check", saved.location);
        assertEquals(1, Note.GetNoteCountForCardId("s1c1"));
        assertTrue(texts(root()).contains("Check tyres"));
        assertFalse(screen().contains("Other card"));

        touch(findText(root(), "Check tyres"), 10, 10);
        assertEquals("Front left is low", dialogText(R.id.note_body));
        type(R.id.note_title, "Check all tyres");
        tap("Done");
        assertEquals("Check all tyres", Note.GetNotesForCardId("s1c1").get(0).title);
        // There are two rows: the edit rewrote the existing note rather than adding one, and the
        // s1c2 note is the other.
        assertEquals(2, Note.GetAll().size());
        assertTrue(texts(root()).contains("Check all tyres"));

        // A touch without movement at 400 dp, below the bar, closes the bar and uncovers the card
        // text again.
        touch(10, dp(400), dp(400)); // outside the bar
        assertFalse(screen().contains("New note"));
        assertTrue(screen().contains("Park on level ground, set the parking brake and stop the engine."));
        // Pulling again lists the edited note, so the bar is rebuilt with the card's saved notes.
        touch(10, 20, 130, 130);
        assertTrue(screen().contains("Check all tyres"));
        // Back closes only the bar; the card flipper fragment stays in place.
        back();
        assertFalse(screen().contains("New note"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("CardFlipperFragment"));
    }

    @Test
    public void theNotebookListsEveryNoteNewestFirstAndKeepsANewOneAfterARestart() {
        // The updated times 2000, 1000 and 3000 are seeded out of order, so the list order has to
        // come from sorting on them.
        note("Middle", "", "s1c1", "Safety check", 2000L);
        note("Oldest", "", "", "Notebook", 1000L);
        note("Newest", "", "s2c4", "Product", 3000L);
        openNotebook();
        assertEquals(Arrays.asList("Newest", "Middle", "Oldest"), titles());

        // A note made on the Notebook screen has no card: its cardId is empty and its location is
        // "Notebook".
        tap("New note");
        assertEquals("Notebook", dialogText(R.id.note_location));
        type(R.id.note_title, "Sprayer serviced");
        tap("Done");
        assertEquals(Arrays.asList("Sprayer serviced", "Newest", "Middle", "Oldest"), titles());
        Note saved = Note.GetAll().get(0);
        assertEquals("", saved.cardId);
        assertEquals("Notebook", saved.location);

        // The activity is destroyed and a new one launched, so the list can only come from the
        // stored rows.
        controller.pause().stop().destroy();
        launch();
        tap("Notebook");
        assertEquals(Arrays.asList("Sprayer serviced", "Newest", "Middle", "Oldest"), titles());
    }

    @Test
    public void aNoteIsEditedAndDeletedWithItsImagesAfterAConfirmation() throws IOException {
        Note kept = note("Kept", "", "", "Notebook", 3000L);
        kept.addImage(jpeg(20));
        Note nozzles = note("Nozzles", "Worn", "", "Notebook", 2000L);
        nozzles.addImage(jpeg(30));
        nozzles.addImage(jpeg(40));
        openNotebook();
        assertEquals(Arrays.asList("Kept", "Nozzles"), titles());

        // The details cover the Delete button until the row slides.
        deleteButtonOf("Nozzles");
        // The tap fell on the details, which still cover the button, so it opened the note dialog
        // showing both images as thumbnails.
        assertEquals("Worn", dialogText(R.id.note_body));
        assertEquals(2, ((ViewGroup) windows().get(0).findViewById(R.id.image_container)).getChildCount());
        type(R.id.note_body, "Replace all");
        tap("Done");
        // Saving gives Nozzles a newer updated time, so it now sorts above Kept (3000).
        assertEquals(Arrays.asList("Nozzles", "Kept"), titles());
        assertEquals("Replace all", Note.GetAll().get(0).body);

        // Slide the row left to uncover its Delete button.
        touch(findText(root(), "Nozzles"), 150, 100, 20, 20);
        // With the row slid open, the same spot now hits the Delete button, which asks for
        // confirmation first.
        deleteButtonOf("Nozzles");
        assertTrue(screen().contains("Delete this note?"));
        tap("No");
        assertEquals(Arrays.asList("Nozzles", "Kept"), titles());
        // A row slid open follows the finger back and closes.
        touch(findText(root(), "Nozzles"), 150, 100, 20, 20);
        // Dragging right from 100 to 200 dp follows the slide back; the row's x returns to 0.
        touch(findText(root(), "Nozzles"), 100, 150, 200, 200);
        assertEquals(0f, ((View) findText(root(), "Nozzles").getParent()).getX(), 0f);
        touch(findText(root(), "Nozzles"), 150, 100, 20, 20);
        deleteButtonOf("Nozzles");
        tap("Yes");
        assertEquals(Arrays.asList("Kept"), titles());
        assertEquals(1, Note.GetAll().size());
        // One image row is left: deleting Nozzles removed its own two images but not Kept's.
        assertEquals(1, new Select().from(NoteImage.class).count());
        assertEquals(1, kept.getAssociatedImages().size());

        // The note dialog's own menu deletes too.
        touch(findText(root(), "Kept"), 10, 10);
        menu("Delete");
        tap("Yes");
        assertEquals(new ArrayList<String>(), titles());
        assertEquals(0, new Select().from(NoteImage.class).count());
        // With no "Done" on screen, the dialog has closed after the menu delete.
        assertFalse(screen().contains("Done"));
    }

    @Test
    public void touchingARowClosesTheRowSlidOpenBeforeInAScrolledList() {
        // The updated times run from 10000 down to 9991, so Note 0 is on top and Note 9 last.
        for (int i = 0; i < 10; i++) note("Note " + i, "", "", "Notebook", 10000L - i);
        openNotebook();
        ListView list = activity.findViewById(R.id.note_list);
        // Scrolls so that the first child view is Note 2; titles() reads only the child views.
        list.setSelection(2);
        settle();
        assertEquals("Note 2", titles().get(0));

        touch(findText(root(), "Note 5"), 150, 100, 20, 20);
        // Climbs from the title to the details view, which is the part that slides; a negative x
        // means it is slid left.
        View open = findText(root(), "Note 5");
        while (open.getId() != R.id.note_details) open = (View) open.getParent();
        assertTrue(open.getX() < 0);
        // The touch on another row closes Note 5's slide and still opens Note 3's dialog.
        touch(findText(root(), "Note 3"), 10, 10);
        assertEquals(0f, open.getX(), 0f);
        assertEquals("Note 3", dialogText(R.id.note_title));
    }

    @Test
    public void imagesFromTheGalleryAndTheCameraAreStoredShownAndDeleted() throws IOException {
        openNotebook();
        tap("New note");
        type(R.id.note_title, "Leak");

        menu("Attach Image");
        // The request is a chooser: the gallery intent is its EXTRA_INTENT and the camera intent
        // is the first initial intent, with its output Uri pointing at TEMP_IMAGE.jpg in external
        // storage.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent gallery = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Intent camera = (Intent) request.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TEMP_IMAGE.jpg"), photo);
        // An OK result that carries a data Uri is the gallery path; the 40×30 PNG becomes the
        // first stored image.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked(40, 30));
        settle();

        menu("Attach Image");
        request = shadowOf(activity).getNextStartedActivityForResult();
        // An OK result with no data takes the camera path, which reads the output file and adds
        // the second image row.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        settle();

        ViewGroup thumbnails = windows().get(0).findViewById(R.id.image_container);
        assertEquals(2, thumbnails.getChildCount());
        Note note = Note.GetAll().get(0);
        List<NoteImage> images = note.getAssociatedImages();
        assertEquals(2, images.size());
        // Images are stored as encoded bytes in imageData, so decoding them recovers the picked
        // size.
        Bitmap picked = BitmapFactory.decodeByteArray(images.get(0).imageData, 0, images.get(0).imageData.length);
        assertEquals(40, picked.getWidth());
        assertEquals(30, picked.getHeight());
        // Robolectric's MediaStore reads the camera's file as a stand-in bitmap: only its row is checked.

        tap(thumbnails.getChildAt(0));
        // Tapping a thumbnail shows the full image, which is the 40 px gallery bitmap.
        ImageView large = windows().get(0).findViewById(R.id.note_image);
        assertEquals(40, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
        tap("Delete");
        assertTrue(screen().contains("Delete this image?"));
        tap("Yes");
        // The same container view is checked after the delete, so the dialog removes the thumbnail
        // in place.
        assertEquals(1, thumbnails.getChildCount());
        assertEquals(1, note.getAssociatedImages().size());

        tap("Done");
        assertEquals(Arrays.asList("Leak"), titles());
    }

    @Test
    public void cancelRemovesOnlyTheImagesAttachedSinceTheDialogOpened() throws IOException {
        Note old = note("Old", "", "", "Notebook", 1000L);
        old.addImage(jpeg(20));
        openNotebook();

        touch(findText(root(), "Old"), 10, 10);
        attachFromGallery();
        // The attached image is written at once, before Done, so Old has two rows while its dialog
        // is still open.
        assertEquals(2, old.getAssociatedImages().size());
        tap("Cancel");
        // Cancel removes only the image attached in this session; the seeded one stays.
        assertEquals(1, old.getAssociatedImages().size());
        assertEquals(Arrays.asList("Old"), titles());

        tap("New note");
        attachFromGallery();
        // Attaching to a new note saves that note as well, so there are two notes until Cancel.
        assertEquals(2, Note.GetAll().size());
        tap("Cancel");
        assertEquals(1, Note.GetAll().size());
        // Only Old's first image remains; the new note's image went with the note.
        assertEquals(1, new Select().from(NoteImage.class).count());
    }

    @Test
    public void anEmailCarriesTheNoteTextAndItsImageAsAFile() throws IOException {
        // Attachments are written as files to external storage, so storage is reported mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        note("Boom check", "", "s1c1", "Safety check", 1000L).addImage(jpeg(30));
        openNotebook();
        touch(findText(root(), "Boom check"), 10, 10);

        menu("Email Note");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Intent mail = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/html", mail.getType());
        assertEquals("Note from " + activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Title: Boom check"));
        // An empty body is written as "(none)" after the Description label.
        assertTrue(text, text.contains("Description: (none)"));
        assertTrue(text, text.contains("About: Safety check"));
        File attached = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Attachment files are named by image index, starting at 0, and the stored JPEG decodes to
        // its 30 px width.
        assertEquals("EmailUtility_EmailAttachment_0.png", attached.getName());
        assertEquals(30, decode(attached).getWidth());
    }

    @Test
    public void emailAttachesEveryImageOnlyWithStorageMounted() throws IOException {
        Note two = note("Two", "", "", "Notebook", 2000L);
        two.addImage(jpeg(30));
        two.addImage(jpeg(20));
        note("None", "Body", "", "Notebook", 1000L);
        openNotebook();

        touch(findText(root(), "Two"), 10, 10);
        menu("Email Note");
        // While storage is not mounted, no chooser starts and a toast says the mail cannot carry
        // attachments.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.send_email_no_attach), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu("Email Note");
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // With more than one image, the intent becomes SEND_MULTIPLE and its EXTRA_STREAM is a
        // list of Uris.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // The files keep the order in which the images were added: the second one, 20 px wide,
        // comes second.
        assertEquals(20, decode(new File(files.get(1).getPath())).getWidth());
        // Closes the Two dialog so that the None row can be touched.
        tap("Cancel");

        touch(findText(root(), "None"), 10, 10);
        menu("Email Note");
        mail = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // A note without images is sent as a single SEND with no stream extra at all.
        assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Description: Body"));
    }

    // --- helpers ---

    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any call with a Bundle whose EXTRA_STREAM is the file Uri of the path argument;
         * the method name and extras are ignored.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations return
         * empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers the first-start questions, then opens Sprayer setup ▸ Before you start ▸ Safety check. */
    private void openFirstCard() {
        // The base class launches with the first-start questions already answered; then three taps
        // reach the card.
        launchWithSetupAnswered();
        tap("Sprayer setup");
        tap("Before you start");
        tap("Safety check");
    }

    private void openNotebook() {
        launch();
        // For a target SDK below 30 the platform hands the camera's file Uri to the media
        // scanner when the chooser starts; this scanner gives back the file's own Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The three first-start prompts, answered in the order in which they appear.
        tap("Remind Me Later");
        tap("Not now");
        tap("Yes");
        tap("Notebook");
    }

    /**
     * Sets created and updated to the same time, so lists ordered by time depend only on the given
     * value. The saved note is returned so that tests can attach images to it.
     */
    private static Note note(String title, String body, String cardId, String location, long updated) {
        Note note = new Note();
        note.title = title;
        note.body = body;
        note.cardId = cardId;
        note.location = location;
        note.created = updated;
        note.updated = updated;
        note.save();
        return note;
    }

    /** Decodes a file as the mail app would read it. */
    private static Bitmap decode(File file) throws IOException {
        // The try block closes the stream once the bitmap is decoded.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Builds a solid blue bitmap and encodes it at quality 100; PNG ignores the quality value.
     */
    private static byte[] image(Bitmap.CompressFormat format, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * The height is fixed at 20, so tests tell images apart by width.
     */
    private static byte[] jpeg(int width) {
        return image(Bitmap.CompressFormat.JPEG, width, 20);
    }

    /** What a gallery hands back: the Uri of a PNG file. */
    private Intent picked(int width, int height) throws IOException {
        // Every call writes over the same pick.png in the cache directory and returns its file Uri
        // as the result data.
        File file = new File(activity.getCacheDir(), "pick.png");
        Files.write(file.toPath(), image(Bitmap.CompressFormat.PNG, width, height));
        return new Intent().setData(Uri.fromFile(file));
    }

    private void attachFromGallery() throws IOException {
        // Attaches a 10×10 PNG through the gallery path of the chooser.
        menu("Attach Image");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked(10, 10));
        settle();
    }

    /** The note titles on the Notebook screen, top down. */
    private List<String> titles() {
        // Only the list's child views are read, so the first title is the first visible row, not
        // necessarily the first note.
        List<String> out = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.note_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i).findViewById(R.id.note_title)).get(0));
        }
        return out;
    }

    private String dialogText(int id) {
        // Views are looked up in the first window from windows(), which holds the note dialog
        // while it is open.
        return ((TextView) windows().get(0).findViewById(id)).getText().toString();
    }

    /**
     * setText changes the field directly, without key events.
     */
    private void type(int id, String text) {
        ((EditText) windows().get(0).findViewById(id)).setText(text);
    }

    /** Opens the note dialog's menu and picks the item with this title. */
    private void menu(String title) {
        // The "•••" button opens a PopupMenu. The item's listener is called directly, and the
        // title is matched with contentEquals because it is a CharSequence. An AssertionError
        // reports a missing item.
        tap("•••");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Taps, through the activity, the spot where a row's Delete button lies under its details. */
    private void deleteButtonOf(String title) {
        // Climbs to the NoteItemView holding the title, then touches the centre of its delete
        // button with a down and up at one spot. The touch goes through the activity, so whatever
        // covers that spot receives it.
        View row = findText(root(), title);
        while (!(row instanceof NoteItemView)) row = (View) row.getParent();
        View delete = row.findViewById(R.id.delete_note);
        float x = delete.getWidth() / 2f;
        float y = delete.getHeight() / 2f;
        gesture(delete, new float[] {x, x}, new float[] {y, y});
    }

    /** A touch through the activity across the view's middle, at these x offsets in it, in dp. */
    private void touch(View view, float... xs) {
        // Every point lies at the view's vertical middle; the x offsets are turned into pixels in
        // the caller's own array. For example, 150, 100, 20, 20 drags left by 130 dp and holds.
        float[] ys = new float[xs.length];
        Arrays.fill(ys, view.getHeight() / 2f);
        for (int i = 0; i < xs.length; i++) xs[i] = dp(xs[i]);
        gesture(view, xs, ys);
    }

    /** A touch through the activity at window x, down and moving along these ys, then up. */
    private void touch(float x, float... ys) {
        // The ys are window pixels and are not converted; callers pass dp() where they need dp.
        float[] xs = new float[ys.length];
        Arrays.fill(xs, x);
        gesture(root(), xs, ys);
    }
}
