/*
 * Shows an HTML file from the app's assets in a frameless dialog with a title and a close button.
 * The file name and title are set through setFileName and setTitleText before the dialog is shown.
 * Both are saved into the instance state, so a recreated dialog loads the same document.
 * onCreateView starts a background task that reads the whole asset into a string and passes it to
 * the web view on the main thread. The web view client shows the progress bar while a page loads
 * and sends each clicked link to an external viewer.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatec.gospray.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class HtmlDocumentDialogFragment extends DialogFragment {
    /**
     * Bundle keys for the two values that must survive recreation.
     */
    private static final String FILE_NAME_KEY = "fileName";
    private static final String TITLE_KEY = "title";

    private String documentFilename;
    private String titleText;

    private TextView titleView;
    private WebView contentView;
    private ProgressBar loading;
    private Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_document, null);

        contentView = (WebView) view.findViewById(R.id.content);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(titleText);
        closeButton = (Button) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.setWebViewClient(new DocumentWebViewClient());

        // Removes the dialog's own title bar; the layout has its own title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The asset is read off the main thread; the views assigned above are used once the read
        // finishes.
        new LoadAndDisplayDocumentTask().execute();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame is drawn around the layout, and the Holo Light theme is applied.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // On first creation these values come from the setters instead.
        if (savedInstanceState != null) {
            documentFilename = savedInstanceState.getString(FILE_NAME_KEY);
            titleText = savedInstanceState.getString(TITLE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILE_NAME_KEY, documentFilename);
        outState.putString(TITLE_KEY, titleText);
    }

    public void setFileName(String filename) {
        this.documentFilename = filename;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    private class LoadAndDisplayDocumentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Gets an empty string on any read failure, which leaves the web view blank.
            return loadHtml(documentFilename);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            // With a null base URL the web view uses about:blank as the base, so relative links in
            // the document do not resolve against the assets.
            contentView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    private String loadHtml(String filename) {
        InputStream istream = null;
        try {
            // read the html file from the assets
            char[] inputBuffer = new char[2048];
            int charRead;

            Activity activity = getActivity();
            // A dialog closed before the read started has no activity left.
            if (activity == null) {
                return "";
            }
            istream = activity.getResources().getAssets().open(filename);
            // read the whole file into a string
            Reader reader = new BufferedReader(new InputStreamReader(istream));
            Writer stringWriter = new StringWriter();
            // Copies at most 2048 characters per pass until read returns -1 at the end of the
            // stream; e.g. a 5000-character file can take three reads of 2048, 2048 and 904.
            while ((charRead = reader.read(inputBuffer)) != -1) {
                stringWriter.write(inputBuffer, 0, charRead);
            }

            String data = stringWriter.toString();
            return data;

        } catch (FileNotFoundException e) {
            Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "File not found: " + filename);
        } catch (IOException e) {
            Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "Error loading html", e);
        } finally {
            // Once the stream has been opened, it is closed on every path, including failures.
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "Error loading html", e);
                }
            }
        }
        // Reached only after one of the caught exceptions.
        return "";
    }

    private class DocumentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown each time the web view starts loading a page.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // open links in an external app instead of the web view
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            // Returning true stops the web view from loading the URL itself.
            return true;
        }
    }

}
