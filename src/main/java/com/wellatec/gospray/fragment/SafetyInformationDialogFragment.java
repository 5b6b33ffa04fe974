/*
 * Shows the safety information as a frameless dialog: it inflates the safety_info layout, sets its
 * title text, and dismisses itself when the close button is tapped.
 */
package com.wellatec.gospray.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.gospray.R;

public class SafetyInformationDialogFragment extends DialogFragment {
	
	private TextView titleView;
	private Button closeButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.safety_info, null);
		
		titleView = (TextView)view.findViewById(R.id.title);
		titleView.setText(R.string.saftey_info);
		
		closeButton = (Button)view.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		return view;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called in onCreate, before the dialog is built, so that the frameless Holo Light style
		// applies to it.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
	
}
