/*
 * Base fragment for the recent-search screen. When created it sets the activity title and reports
 * the screen to analytics. It then inflates the recent-search layout and keeps its label,
 * container and list in protected fields for subclasses to fill. The static factory returns a
 * concrete subclass chosen by nozzle selection mode, so callers get the variant for the current
 * mode without naming it.
 */
package com.wellatec.gospray.nozzle;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.nozzle.autoselect.AutoModeNozzleRecentSearchFragment;
import com.wellatec.gospray.nozzle.conventional.ConventionalNozzleRecentSearchFragment;
import com.wellatec.gospray.nozzle.pwm.PWMNozzleRecentSearchFragment;
import com.wellatec.gospray.utils.Analytics;

public class NozzleRecentSearchFragment extends Fragment {


    protected TextView recentSearchTv;
    protected LinearLayout searchLayout;
    protected ListView recentSearchList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before any view exists, so the title changes as soon as the
        // fragment is created rather than when its layout appears.
        getActivity().setTitle(getActivity().getString(R.string.text_recent_search));
        Analytics.reportScreenToAnalytics("Recent Search");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.layout_recent_search, container, false);

        initializeView(view);
        return view;
    }

    /**
     * The parameter is the inflated root view, despite its name. Each lookup must match an id in
     * layout_recent_search, or findViewById returns null and the field stays null for subclasses.
     */
    private void initializeView(View inflater) {
        recentSearchTv = (TextView) inflater.findViewById(R.id.recentSearchTv);
        searchLayout = (LinearLayout) inflater.findViewById(R.id.searchLayout);
        recentSearchList = (ListView) inflater.findViewById(R.id.recentSearchList);

    }

    /**
     * Creates the recent search fragment matching the given nozzle selection.
     */
    public static NozzleRecentSearchFragment newInstance(final NozzleSelect nozzleSelect) {
        // CONVENTIONAL and every unlisted value share the default branch, so they get the
        // conventional fragment. A null argument throws NullPointerException from the enum switch.
        switch (nozzleSelect) {
            case AUTO_MODE:
                return new AutoModeNozzleRecentSearchFragment();
            case PWM:
                return new PWMNozzleRecentSearchFragment();
            case CONVENTIONAL:
            default:
                return new ConventionalNozzleRecentSearchFragment();
        }
    }

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
