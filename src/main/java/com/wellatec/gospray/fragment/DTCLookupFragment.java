/*
 * Lets the user find an error code by typing into an autocomplete field whose list is built from
 * the model manager's DTC lookup keys and the recently viewed codes. Picking a real code opens
 * DTCLookupEntryDialogFragment. When that dialog is dismissed or backed out of, this fragment's
 * listener callbacks clear the open-dialog flag, reopen the drop-down and give the adapter fresh
 * history. A text watcher adjusts the text size, the clear button and forced filtering as the
 * field changes, and the drawer callbacks hide the keyboard while the navigation drawer is open
 * and restore it afterwards. setupGlobals must run before setupViews, because the adapter is built
 * from errorCodes.
 */
package com.wellatec.gospray.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.WellatecAutoCompleteArrayAdapter;
import com.wellatec.gospray.model.ManualModelManager;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.DTCLookupUtility;
import com.wellatec.gospray.view.WellatecAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Fragment containing the layout for the DTC Lookup screen to be displayed inside MainActivity
 */
public class DTCLookupFragment extends WellatecFragment implements DrawerLayout.DrawerListener, WellatecDialogFragment.WellatecDialogFragmentListener {
    public static final String TAG = DTCLookupFragment.class.getSimpleName();

    /**
     * Null if onCreateView skipped setup because the activity was finishing, which is why onResume
     * checks it before use.
     */
    private WellatecAutoCompleteTextView errorCodeEditText;
    private WellatecAutoCompleteArrayAdapter adapter;
    private ImageView clearButton;
    /**
     * Set when the drawer opens while the keyboard is showing, so onDrawerClosed knows to bring it
     * back; cleared on every close.
     */
    private boolean shouldShowKeyboard;

    /**
     * Hints longer than this many characters get the smaller text size in resizeEditText.
     */
    private static final int SHRINK_EDIT_TEXT_THRESHOLD = 15;
    /**
     * Text size in sp used for long hints.
     */
    private static final int SMALLER_EDIT_TEXT_SIZE = 25;

    /**
     * Set in openDTCLookupEntryDialogFragment and cleared by the two dialog listener callbacks, so
     * only one entry dialog is open at a time.
     */
    private boolean isDialogOpen = false;



    /**
     * Sorted codes taken from the lookup map's keys; built in setupGlobals and handed to the
     * adapter.
     */
    private List<String> errorCodes;



    @Override
    public void onStart() {
        super.onStart();

        Analytics.reportScreenToAnalytics(DTCLookupFragment.class.getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(errorCodeEditText != null) {
            // Passing true requests focus first and forces the soft keyboard, so returning to the
            // screen puts the cursor straight in the field.
            showKeyboard(errorCodeEditText, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissKeyboard(errorCodeEditText);
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissKeyboard(errorCodeEditText);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dtclookup_fragment, null);
        if(!getActivity().isFinishing()) {
            //Dont try to create other fragments if Mainactivity is finishing which it will be for language changes applied mid-session
            setDrawerListener(this);
            setupGlobals();
            setupViews(rootView);
        } else {
            Log.e(DTCLookupFragment.class.getCanonicalName(), "Main activity is in the process of finishing most likely due to mid-session language change, no fragments may be created at this time");
        }

        return rootView;
    }



    /**
     * Sets up and initializes global variables
     */
    public void setupGlobals() {
        shouldShowKeyboard = false;
        ManualModelManager manager = ManualApplication.getModelManager();
        // The TreeSet puts the keys in natural string order, e.g. {"P0420", "B1000"} becomes
        // ["B1000", "P0420"], before sortErrorCodes applies its own ordering.
        TreeSet<String> dtclookupSet = new TreeSet<String>(manager.getDTCLookup().keySet());
        errorCodes = new ArrayList<String>(dtclookupSet);
        errorCodes = DTCLookupUtility.sortErrorCodes(errorCodes);


    }

    public void setupViews(final View rootView) {


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the background reopens the list only when the field is empty, which
                // shows history, or holds at least the configured threshold of characters; shorter
                // partial input leaves it closed.
                if(errorCodeEditText.length() >= getResources().getInteger(R.integer.dtc_lookup_threshold) || errorCodeEditText.length() == 0) {
                    errorCodeEditText.showDropDown();
                }


            }
        });

        ((MainActivity)getActivity()).showActionBar();
        getActivity().setTitle(getString(R.string.dtc_lookup));



        // The adapter gets both the full code list and the recently viewed codes, so it can offer
        // history while the field is empty.
        adapter = new WellatecAutoCompleteArrayAdapter(getActivity(), R.layout.wellatec_autocomplete_textview,errorCodes, DTCLookupUtility.getRecentlyViewedCodes(getActivity()));
        errorCodeEditText = (WellatecAutoCompleteTextView) rootView.findViewById(R.id.dtclookup_autocomplete_text);
        errorCodeEditText.setAdapter(adapter);
        errorCodeEditText.setOnItemClickListener(new ErrorCodeItemClickedListener());
        errorCodeEditText.addTextChangedListener(new ErrorCodeFieldTextWatcher());
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        // The drop-down spans the full display width in pixels.
        errorCodeEditText.setDropDownWidth(size.x);

        // Runs before any text is entered, so the starting size depends only on the hint length.
        resizeEditText();

        clearButton = (ImageView) rootView.findViewById(R.id.dtclookup_autocomplete_clear);
        clearButton.setOnClickListener(new ClearErrorCodeButtonListener());
        // Starts hidden; the text watcher shows it once the field holds text.
        clearButton.setVisibility(View.INVISIBLE);

        // With saved history, the list opens at once, without waiting for input.
        if(DTCLookupUtility.doesHistoryExist(getActivity())) {
            errorCodeEditText.showDropDown();
        }
    }

    private void openDTCLookupEntryDialogFragment(final String dtccode) {
        // Without this check, a second tap on a row would stack a second entry dialog on the
        // first.
        if(!isDialogOpen) {
            isDialogOpen = true;
            // The keyboard is hidden so it does not stay over the dialog.
            dismissKeyboard(errorCodeEditText);
            DTCLookupEntryDialogFragment dtcLookupEntryDialogFragment = DTCLookupEntryDialogFragment.newInstance(dtccode);
            // This fragment then receives didPressBackButton and dismissedDialog, which reset
            // isDialogOpen.
            dtcLookupEntryDialogFragment.setWellatecDialogListener(this);
            dtcLookupEntryDialogFragment.show(getFragmentManager(), null);
        }
    }

    private void resizeEditText() {
        // Example: a 20-character hint exceeds 15 and switches the field to 25sp; a hint of 15
        // characters or fewer leaves the size unchanged.
        if(errorCodeEditText.getHint().length() > SHRINK_EDIT_TEXT_THRESHOLD) {
            errorCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALLER_EDIT_TEXT_SIZE);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The keyboard state is recorded before it is hidden, so closing the drawer can restore
        // it.
        if(isKeyboardShowing()) {
            shouldShowKeyboard = true;

        }
        dismissKeyboard(errorCodeEditText);

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if(shouldShowKeyboard) {
            // Passing false shows the keyboard without requesting focus.
            showKeyboard(errorCodeEditText, false);

        }
        shouldShowKeyboard = false;


    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void didPressBackButton() {
        // Both callbacks do the same work, so a dialog that closes through more than one path only
        // repeats the refresh.
        isDialogOpen = false;
        errorCodeEditText.showDropDown();
        // History is read again so the list shows the recently viewed codes as they are stored
        // now.
        adapter.setNewHistory(DTCLookupUtility.getRecentlyViewedCodes(getActivity()));

    }

    @Override
    public void dismissedDialog() {
        isDialogOpen = false;
        errorCodeEditText.showDropDown();
        adapter.setNewHistory(DTCLookupUtility.getRecentlyViewedCodes(getActivity()));

    }

    private class ErrorCodeItemClickedListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
            String item = adapterView.getItemAtPosition(i).toString();


            String noResultsString = getActivity().getString(R.string.dtc_lookup_noresults);
            String historyString = getActivity().getString(R.string.dtc_lookup_historicalresults);
            // The no-results and history rows are placeholders, not codes. Clicking one closes the
            // list, so the list is reopened instead of opening a dialog.
            if(item.equals(noResultsString) || item.equals(historyString)) {
                errorCodeEditText.showDropDown();
            } else {
                openDTCLookupEntryDialogFragment(item);
            }

        }
    }


    private class ClearErrorCodeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Clearing the text fires the text watcher, which hides this button and may reopen the
            // history list.
            errorCodeEditText.setText("");
           showKeyboard(errorCodeEditText, false);
        }
    }


    private class ErrorCodeFieldTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence s, final int i, final int i2, final int i3) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int i, final int i2, final int i3) {

            // Only a length of exactly one switches to the hint dimension in pixels. That happens
            // when the first character is typed or the text is deleted back to one character;
            // longer text keeps the size set at that point.
            if(s.length() > 0 && s.length() < 2) {
                errorCodeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_hint_textsize));
            } else if(s.length() == 0){
                // An empty field goes back to the size check based on the hint length.
                resizeEditText();
            }

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if(editable != null) {
                // Forced filtering lets the history list appear while the field is still empty.
                if (TextUtils.isEmpty(editable.toString()) && DTCLookupUtility.doesHistoryExist(getActivity())) {
                    errorCodeEditText.shouldForceFilter(true);
                    errorCodeEditText.showDropDown();
                } else {
                    errorCodeEditText.shouldForceFilter(false);
                }

                // The clear button is visible only while there is text to clear.
                if(TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
