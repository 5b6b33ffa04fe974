/*
 * Shows the details of one diagnostic trouble code. newInstance stores the code in the fragment
 * arguments, so it is still there when the system rebuilds the fragment. onCreate reads the code
 * and looks up its statuses in the model's DTC lookup. onCreateView wires the close button and
 * fills the title, body and lamp view from the first status. onStart reports the code to analytics
 * and records it as recently viewed.
 */
package com.wellatec.gospray.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.dtclookup.DTCStatus;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.DTCLookupUtility;
import com.wellatec.gospray.view.DTCLookupEntryLampView;

public class DTCLookupEntryDialogFragment extends WellatecDialogFragment {
	public static final String TAG = DTCLookupEntryDialogFragment.class.getSimpleName();
	
	/**
	 * Argument key under which newInstance stores the code and onCreate reads it back.
	 */
	private static final String EXTRA_ERROR_CODE = "keyErrorCode";
	
	private String errorCode;
	/**
	 * Null when the code has no entry in the lookup; populateViews then leaves the views as
	 * inflated.
	 */
	private DTCStatus[] errorCodeStatuses;
	
	public static DTCLookupEntryDialogFragment newInstance(String errorCode) {
		DTCLookupEntryDialogFragment dialogFragment = new DTCLookupEntryDialogFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_ERROR_CODE, errorCode);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment; the code
	 * arrives through the arguments instead.
	 */
	public DTCLookupEntryDialogFragment() {
		super();
	}
	
	@Override
	public void onStart() {
		// Runs on every start, so the code is reported and recorded again each time the dialog
		// becomes visible.
		super.onStart();
		Analytics.reportEventToAnalytics(DTCLookupEntryDialogFragment.class.getCanonicalName(), errorCode);
		DTCLookupUtility.addRecentlyViewedCode(getActivity(), errorCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		errorCode = getArguments().getString(EXTRA_ERROR_CODE);
		errorCodeStatuses = (DTCStatus[]) ManualApplication.getModelManager().getDTCLookup().get(errorCode);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dtclookup_entry_dialog, parent, false);
		super.onCreateView(root);
		setupListeners(root);
		populateViews(root);
		return root;
	}
	
	private void setupListeners(View view) {
		((ImageView) view.findViewById(R.id.dtclookup_entry_close)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dismiss();
			}});
	}

	private void populateViews(View view) {
		// Only the first status is shown; the title is the raw code and the body is that status's
		// code title.
		if (errorCodeStatuses != null && errorCodeStatuses.length > 0) {
			DTCStatus currentErrorCode = errorCodeStatuses[0];
			
			((TextView) view.findViewById(R.id.dtclookup_entry_title)).setText(errorCode);
			((TextView) view.findViewById(R.id.dtclookup_entry_body)).setText(currentErrorCode.getCodeTitle());
			((FrameLayout) view.findViewById(R.id.dtclookup_entry_alert)).addView(DTCLookupEntryLampView.newInstance(getActivity(), currentErrorCode));
		}
	}

}
