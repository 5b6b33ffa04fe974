/*
 * A dialog fragment that adds nothing of its own: onCreateView returns exactly what the base
 * DialogFragment builds.
 */
package com.wellatec.gospray.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResetProgressConfirmationDialogFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View resetProgressDialog = super.onCreateView(inflater, container, savedInstanceState);
		
		return resetProgressDialog;
	}
}
