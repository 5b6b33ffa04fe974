/*
 * Shows a full-screen dialog where the user turns analytics sharing on or off, beside an
 * explanatory HTML asset rendered in a web view. The checkbox starts as the inverse of the
 * application's opt-out flag and writes the inverse back on every change, and the surrounding row
 * forwards taps to it. The asset name has to come from setFileName before the view is built, or
 * from saved state after recreation. onCreateView then starts a background task that reads the
 * asset, swaps its %TITLE%-style placeholders for string resources on the UI thread and loads the
 * result into the web view. A web view client shows the spinner while a page loads and sends link
 * clicks to an external viewer.
 */
package com.wellatec.gospray.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AnalyticsOptInDialogFragment extends DialogFragment {
    public static final String TAG = AnalyticsOptInDialogFragment.class.getSimpleName();
    private static final String FILE_NAME_KEY = "fileName";

    private ProgressBar mLoading;
    private CheckBox mCheckbox;
    private WebView mWebView;
    private TextView titleView;
    private Button closeButton;

    private String documentFilename;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_analytics_opt_in, null);

        mLoading = (ProgressBar) view.findViewById(R.id.loading);
        // The spinner is shown from the start because the asset read happens before any page
        // begins loading.
        mLoading.setVisibility(View.VISIBLE);
        mWebView = (WebView) view.findViewById(R.id.optin_webview);

        view.findViewById(R.id.analytics_optin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCheckbox is assigned further down, but a tap can only arrive after onCreateView
                // has returned, so it is set by then.
                mCheckbox.performClick();
            }
        });
        ((TextView) view.findViewById(R.id.optin_message)).setText(R.string.share_data);

        mCheckbox = (CheckBox) view.findViewById(R.id.optin_checkbox);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Checked means sharing is on, so the stored opt-out flag is inverted.
        mCheckbox.setChecked(!((ManualApplication) getActivity().getApplication()).isOptOutAnalytics());

        // Attached after the initial setChecked, so setting the starting state does not write
        // back; each later toggle, including one forwarded from the row, updates the application
        // at once with no separate save step.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((ManualApplication) getActivity().getApplication()).setOptOutAnalytics(!isChecked);
            }
        });

        titleView = (TextView) view.findViewById(R.id.optin_actionbar_title);
        titleView.setText(getString(R.string.analytics_optin));

        closeButton = (Button) view.findViewById(R.id.optin_actionbar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mWebView.setWebViewClient(new DocumentWebViewClient());

        // Done while building the view, before DialogFragment sets the dialog's content, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reads the asset off the UI thread; the result is applied only if the fragment is still
        // added when the read finishes.
        new LoadAndDisplayDocumentTask().execute();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No dialog frame plus a full Holo Light theme makes the dialog cover the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // On recreation the value passed to setFileName is gone, so the asset name comes back from
        // the saved state.
        if (savedInstanceState != null) {
            documentFilename = savedInstanceState.getString(FILE_NAME_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILE_NAME_KEY, documentFilename);
    }

    /**
     * Sets the asset path that the load task reads; it must be called before the dialog is shown.
     */
    public void setFileName(String filename) {
        documentFilename = filename;
    }

    /**
     * Reads an asset as text. On a missing file, a read error or a closed dialog it returns an empty
     * string, so the web view shows an empty page rather than failing.
     */
    private String loadHtml(String path) {
        InputStream inputStream = null;
        try {
            // A dialog closed before the read started has no activity left.
            Activity activity = getActivity();
            if (activity == null) {
                return "";
            }
            inputStream = activity.getResources().getAssets().open(path);
            Reader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream));

            // Reads 2048 chars at a time and writes only the n chars actually read; a 5000-char
            // asset arrives as 2048, 2048 and 904.
            char[] readBuffer = new char[2048];
            int n;
            Writer writer = new StringWriter();
            while ((n = inputStreamReader.read(readBuffer)) != -1) {
                writer.write(readBuffer, 0, n);
            }
            return writer.toString();

        } catch (FileNotFoundException e) {
            // A missing asset is logged without a stack trace and falls through to the
            // empty-string return below.
            Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "File not found: " + path);
        } catch (IOException e) {
            Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "Error loading html", e);
        } finally {
            // The asset stream is closed on success and on failure; a close error is only logged,
            // so text already returned is kept.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(HtmlDocumentDialogFragment.class.getCanonicalName(), "Error loading html", e);
                }
            }
        }
        return "";
    }

    private class DocumentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Pages load asynchronously, so the spinner is toggled around each load instead of
            // once.
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoading.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // opens links in an external viewer
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // Returning true stops the web view from loading the URL itself.
            return true;
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the UI thread, where views
     * and resources may be used.
     */
    private class LoadAndDisplayDocumentTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String html = loadHtml(documentFilename);
            return html;
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            // A dialog dismissed or rebuilt before the read finished can no longer get strings.
            if (!isAdded()) {
                return;
            }

            // Each replace changes every occurrence of its placeholder, and a placeholder absent
            // from the asset is left alone; an empty result from a failed read stays empty and
            // shows a blank page.
            html = html.replace("%TITLE%", getString(R.string.analytics_optin));
            html = html.replace("%SUBTITLE%", getString(R.string.analytics));
            html = html.replace("%LINE1%", getString(R.string.analytics_description));
            html = html.replace("%LINE2%", getString(R.string.analytics_b1));
            html = html.replace("%LINE3%", getString(R.string.analytics_b2));

            // With a null base URL the HTML is loaded without a base, and the UTF-8 label tells
            // the web view how to decode the string.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
