/*
 * Shows a SetupOptInView with a title and message from string resources and listens for the user's
 * choice.
 */
package com.wellatec.gospray.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.view.SetupOptInView;

public class AnalyticsOptInFragment extends Fragment implements SetupOptInView.SetupOptinViewListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analytics_opt_in, container, false);

        SetupOptInView optIn = (SetupOptInView) view.findViewById(R.id.analytics_optin_view);
        optIn.setTitle(R.string.setup_optin_title);
        optIn.setMessage(R.string.setup_optin_message);
        optIn.setListener(this);

        return view;
    }

    /**
     * The choice goes unchanged to the host's replaceOptIn, so this fragment has to be attached to
     * a MainActivity.
     */
    @Override
    public void onSetupOptIn(View view, boolean optedIn) {
        ((MainActivity) getActivity()).replaceOptIn(optedIn);
    }
}
