/*
 * Shows a menu of tool entries, and each tap opens another screen on top of this one. onCreateView
 * inflates the layout and wires all three entries to this fragment's click handler. It then hides
 * the tank-mix and direct-injection entries unless CommonUtils allows the device locale's country.
 * onViewCreated sets the activity title and shows the action bar. Both that method and onClick
 * cast the host to MainActivity, so this fragment only works inside that activity.
 */
package com.wellatec.gospray.nozzle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.directinjection.DirectInjectionFragment;
import com.wellatec.gospray.tankmix.TankMixFragment;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.Locale;

public class ToolFragment extends Fragment implements View.OnClickListener {

	private LinearLayout nozzleLayout, directInLayout, tankMixLayout;
	/**
	 * Stays null when no activity is attached, and a null locale makes setConfiguration hide the
	 * two optional entries.
	 */
	private Locale current;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MainActivity activity = ((MainActivity) getActivity());
		activity.setTitle(activity.getString(R.string.check_performance));
		activity.showActionBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_nozzel_main, container,
				false);
		initView(view);
		// Must run after initView, because it changes the visibility of the layouts that initView
		// looks up.
		setConfiguration();

		return view;
	}

	private void setConfiguration() {
		if (getActivity() != null) {
			current = getActivity().getResources().getConfiguration().locale;
		}
		// The nozzle entry is never hidden here; only the tank-mix and direct-injection entries
		// depend on the country check.
		if (current != null && CommonUtils.isToolsOptionAvailableForCountry(current.getCountry())) {
			tankMixLayout.setVisibility(View.VISIBLE);
			directInLayout.setVisibility(View.VISIBLE);
		} else {
			tankMixLayout.setVisibility(View.GONE);
			directInLayout.setVisibility(View.GONE);
		}

	}

	private void initView(View view) {
		nozzleLayout = (LinearLayout) view.findViewById(R.id.nozzleLayout);
		nozzleLayout.setOnClickListener(this);

		tankMixLayout = (LinearLayout) view.findViewById(R.id.tankLayout);
		tankMixLayout.setOnClickListener(this);

		directInLayout = (LinearLayout) view.findViewById(R.id.directInLayout);
		directInLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		MainActivity activity = ((MainActivity) getActivity());
		// hideTab runs before the switch, so the tab is hidden for every click, even on an id that
		// no case matches.
		activity.hideTab();
		switch (viewId) {
		case R.id.nozzleLayout:
			NozzleBroadcastFragment nozzlefragment = new NozzleBroadcastFragment();
			// The transaction uses add rather than replace, so this menu stays underneath. Popping
			// the back stack entry returns to it.
			activity.getFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_container, nozzlefragment,
							NozzleBroadcastFragment.class.getSimpleName())
					.addToBackStack("NozzleBroadcastFragment").commit();
			break;
		case R.id.directInLayout:
			DirectInjectionFragment directInFragment = new DirectInjectionFragment();
			activity.getFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_container, directInFragment,
							DirectInjectionFragment.class.getSimpleName())
					.addToBackStack("DirectInjectionFragment").commit();
			break;
		case R.id.tankLayout:
			TankMixFragment tankMixFragment = new TankMixFragment();
			activity.getFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_container, tankMixFragment,
							TankMixFragment.class.getSimpleName())
					.addToBackStack("TankMixFragment").commit();
			break;

		}
	}
}
