/*
 * Builds an Android send intent with an optional subject, body and image attachments, then opens
 * it through a chooser from an Activity or a DialogFragment. Both public sendEmail overloads run
 * the same three steps. intentForAttachments picks the action from the attachment count,
 * attachEmailContents adds the text and MIME type, and a private overload starts the chooser.
 * saveBitmapsForUris writes bitmaps as PNG files into one fixed directory under external storage,
 * so their Uris can be attached. The two delete methods remove those files later.
 */
package com.wellatec.gospray.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;

import com.wellatec.gospray.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmailUtility {

    /**
     * File name prefix; the class simple name is "EmailUtility", so image 0 is saved as
     * "EmailUtility_EmailAttachment_0.png".
     */
    private static final String STORED_IMAGE_HANDLE = EmailUtility.class.getSimpleName() + "_EmailAttachment_";
    /**
     * The leading and trailing slashes let this be appended directly to the external storage root
     * path.
     */
    private static final String STORED_IMAGE_DIR = "/deereimgs/";

    /**
     * A null or empty Uri list sends no attachment; a requestCodeId of -1 or lower starts the
     * chooser without waiting for a result.
     */
    public static void sendEmail(Activity activity, String subject, String body, ArrayList<Uri> imagesUris, boolean sendAsHtml, int requestCodeId) {
        Intent intent = intentForAttachments(imagesUris);
        attachEmailContents(intent, subject, body, sendAsHtml);
        sendEmail(activity, intent, requestCodeId);
    }

    /**
     * Same flow as the Activity overload, but the result for a non-negative requestCodeId is
     * delivered to the fragment.
     */
    public static void sendEmail(DialogFragment dialogFragment, String subject, String body, ArrayList<Uri> imagesUris, boolean sendAsHtml, int requestCodeId) {
        Intent intent = intentForAttachments(imagesUris);
        attachEmailContents(intent, subject, body, sendAsHtml);
        sendEmail(dialogFragment, intent, requestCodeId);
    }

    /**
     * For the imgs to be emailed, each image is stored as a PNG file and its Uri
     * is returned so it can be attached to the email.
     */
    public static ArrayList<Uri> saveBitmapsForUris(List<Bitmap> bitmapList) {
        // The directory is cleared before writing, so files from an earlier call are deleted and
        // any Uris returned by that call point to missing files.
        deleteFilesFromImgDir();
        ArrayList<Uri> uris = new ArrayList<>();
        File file = Environment.getExternalStorageDirectory();
        File newFile = new File(file.getAbsolutePath() + STORED_IMAGE_DIR);
        if (!newFile.isDirectory()) {
            newFile.mkdirs();
        }

        for (int i = 0; i < bitmapList.size(); i++) {
            File imgFile = null;
            Bitmap bitmap = bitmapList.get(i);

            try {
                // Files are named by list position, so three bitmaps give suffixes _0, _1 and _2.
                imgFile = new File(newFile, STORED_IMAGE_HANDLE + Integer.toString(i) + ".png");
                FileOutputStream out = new FileOutputStream(imgFile);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // A Uri is added only after a successful write. A bitmap that fails is skipped, so
                // the result can be shorter than the input and positions may no longer line up.
                uris.add(Uri.fromFile(imgFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return uris;
    }

    /**
     * Delete files at the uri paths specified.
     */
    public static void deleteFilesFromUris(List<Uri> uriList) {
        if (uriList != null && uriList.size() > 0) {
            for (Uri uri : uriList) {
                File file = new File(uri.getPath());
                file.delete();
            }
        }
    }

    /**
     * Deletes files stored for emails.
     */
    public static void deleteFilesFromImgDir() {
        File file = new File(Environment.getExternalStorageDirectory() + STORED_IMAGE_DIR);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                File myFile = new File(file, children[i]);
                // Only plain files are removed; subdirectories are left in place.
                if (!myFile.isDirectory()) {
                    myFile.delete();
                }
            }
        }
    }

    /**
     * Converts newlines to <br /> breaks, for HTML purposes.
     */
    public static String convertNewlinesToBreaks(String original) {
        // Only "\n" is replaced; for example, "a\nb" becomes "a<br />b". Html.fromHtml collapses
        // raw newlines, so this can be run on a body before sending it as HTML.
        return original.replace("\n", "<br />");
    }

    private static void sendEmail(DialogFragment dialogFragment, Intent intent, int requestCodeId) {

        Intent title = Intent.createChooser(intent, dialogFragment.getResources().getString(R.string.send_email_intent));
        // Any code of 0 or above asks for a result.
        if (requestCodeId > -1) {
            dialogFragment.startActivityForResult(title, requestCodeId);
        } else {
            dialogFragment.startActivity(title);
        }
    }

    private static Intent intentForAttachments(ArrayList<Uri> imagesUris) {
        Intent intent;

        if (imagesUris != null) {
            // More than one Uri uses ACTION_SEND_MULTIPLE with the list as the stream extra.
            // Exactly one uses ACTION_SEND with a single Uri. An empty or null list gives
            // ACTION_SEND with no stream.
            if (imagesUris.size() > 1) {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesUris);
            } else if (imagesUris.size() == 1) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imagesUris.get(0));
            } else {
                intent = new Intent(Intent.ACTION_SEND);
            }
        } else {
            intent = new Intent(Intent.ACTION_SEND);
        }

        return intent;
    }

    private static void sendEmail(Activity activity, Intent intent, int requestCodeId) {

        Intent title = Intent.createChooser(intent, activity.getResources().getString(R.string.send_email_intent));
        if (requestCodeId > -1) {
            activity.startActivityForResult(title, requestCodeId);
        } else {
            activity.startActivity(title);
        }
    }

    private static void attachEmailContents(Intent intent, String subject, String body, boolean sendAsHtml) {
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // The MIME type is set only when a body is given, so a null body leaves the intent without
        // a type. HTML bodies are converted by Html.fromHtml into styled text.
        if (body != null) {
            if (sendAsHtml) {
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            } else {
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
        }
    }

}
