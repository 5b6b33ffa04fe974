/*
 * Contract between the recent-search view and its presenter. The presenter loads stored searches
 * or one chosen search, and the view gets callbacks to list searches, act on a selection, or show
 * an empty screen.
 */
package com.wellatec.gospray.nozzle;

import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.List;

public interface NozzleRecentSearch_MVP {

    /**
     * NozzleRecentSearch interface
     */
    interface View extends ContextView {
        void showRecentSearches(List<SearchData> searchList);

        void searchSelected(SearchData searchData);

        void showEmptyScreen();
    }

    /**
     * NozzleRecentSearch Presenter
     */
    interface Presenter {
        void loadRecentSearches();

        void loadRecentSearch(SearchData searchData);


    }
}
