/*
 * Lists saved PWM nozzle searches and reopens one when it is tapped. The presenter is created in
 * onViewCreated and loads the searches at once, answering with either the empty message or the
 * list. A tap comes back through searchSelected to the presenter, which picks one of three result
 * screens. Each screen is a PwmSearchResultFragment added on top of this one.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleRecentSearchDataAdapter;
import com.wellatec.gospray.nozzle.NozzleRecentSearchFragment;
import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;

import java.util.List;

public class PWMNozzleRecentSearchFragment extends NozzleRecentSearchFragment implements PWMNozzleRecentSearch_MVP.View {
    private NozzleRecentSearch_MVP.Presenter presenter;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after super.onViewCreated, so the inherited recentSearchTv and recentSearchList
        // used by the callbacks are already set up.
        presenter = new PWMNozzleRecentSearchPresenter(this);
        presenter.loadRecentSearches();
    }

    @Override
    public void showNoResultFoundDialog() { }

    @Override
    public void showEmptyScreen() {
        recentSearchTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecentSearches(List<SearchData> searchDataList) {
        recentSearchList.setVisibility(View.VISIBLE);
        // Passing this lets the adapter report taps back through searchSelected.
        recentSearchList.setAdapter(new NozzleRecentSearchDataAdapter(getActivity(), getFragmentManager(), searchDataList, this));
    }

    @Override
    public void searchSelected(SearchData searchData) {
        presenter.loadRecentSearch(searchData);
    }

    @Override
    public void goToIndividualResultFragment(List<PWMTip> currentPWMTipList, SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getIndividualInstance(currentPWMTipList, searchData));
    }

    @Override
    public void goToCombinedResultFragment(List<PWMTip> currentPWMTipList, SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getCombinedInstance(currentPWMTipList, searchData));
    }

    @Override
    public void goToABResultFragment(List<List<PWMTip>> currentPWMTipPairList, SearchData searchData) {
        goToResultFragment(PwmSearchResultFragment.getABInstance(currentPWMTipPairList, searchData));
    }

    /**
     * Uses add rather than replace, so this list stays underneath; the back-stack entry lets Back
     * pop the result screen. The casts require the host to be MainActivity, which also hides the
     * search icon.
     */
    private void goToResultFragment(PwmSearchResultFragment fragment) {
        FragmentTransaction fragmentTransaction = ((MainActivity)getActivity()).getFragmentManager().beginTransaction();
        ((MainActivity)getActivity()).hideSearchIcon();
        fragmentTransaction.add(R.id.fragment_content_container, fragment, PwmSearchResultFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(PwmSearchResultFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }
}
