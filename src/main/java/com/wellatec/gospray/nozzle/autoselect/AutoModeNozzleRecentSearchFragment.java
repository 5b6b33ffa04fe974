/*
 * Fragment listing saved auto-mode searches using the list and empty-text views of the base
 * recent-search fragment. Once its view exists, it creates the presenter and asks it to load; the
 * presenter calls back with either the empty state or the list. Choosing an entry goes through
 * searchSelected back to the presenter, which calls goToAutoModeResultListFragment only when the
 * search yields results.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleRecentSearchDataAdapter;
import com.wellatec.gospray.nozzle.NozzleRecentSearchFragment;
import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;

import java.util.List;

public class AutoModeNozzleRecentSearchFragment extends NozzleRecentSearchFragment implements AutoModeNozzleRecentSearch_MVP.View {

    private NozzleRecentSearch_MVP.Presenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because the presenter reads the context from this view in its constructor.
        presenter = new AutoModeNozzleRecentSearchPresenter(this);
        presenter.loadRecentSearches();
    }

    @Override
    public void showNoResultFoundDialog() {
    }

    @Override
    public void showEmptyScreen() {
        recentSearchTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecentSearches(List<SearchData> recentNozzleSearches) {
        recentSearchList.setVisibility(View.VISIBLE);
        // The adapter receives this fragment as its listener, which is how a tapped entry reaches
        // searchSelected.
        NozzleRecentSearchDataAdapter nozzleRecentSearchDataAdapter = new NozzleRecentSearchDataAdapter(getActivity(), getFragmentManager(), recentNozzleSearches, this);
        recentSearchList.setAdapter(nozzleRecentSearchDataAdapter);
    }

    @Override
    public void searchSelected(SearchData data) {
        presenter.loadRecentSearch(data);
    }

    @Override
    public void goToAutoModeResultListFragment(List<AutoSelectABTip> array, SearchData searchData) {
        // The cast requires the host activity to be MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        FragmentManager fm = mainActivity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        mainActivity.hideSearchIcon();
        // add keeps this fragment under the result list, and the back-stack entry lets Back return
        // to it.
        ft.add(R.id.fragment_content_container, AutoModeSearchResultFragment.getAutoModeSearchResultFragment(array, searchData),
                AutoModeSearchResultFragment.class.getSimpleName());
        ft.addToBackStack(AutoModeSearchResultFragment.class.getSimpleName());
        ft.commit();
    }

}
