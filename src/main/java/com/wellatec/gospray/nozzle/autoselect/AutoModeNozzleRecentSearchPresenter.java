/*
 * Presenter for auto-mode recent searches. It reads saved searches from the Gson-backed store and
 * tells the view to show either them or the empty state. A chosen search is rerun through the
 * auto-mode search model, and navigation happens only when that returns results. Setters replace
 * the store and model after construction.
 */
package com.wellatec.gospray.nozzle.autoselect;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;
import com.wellatec.gospray.nozzle.persistence.GsonRecentNozzleSearches;
import com.wellatec.gospray.nozzle.persistence.RecentNozzleSearches;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.List;

class AutoModeNozzleRecentSearchPresenter implements NozzleRecentSearch_MVP.Presenter {

    private AutoModeNozzleRecentSearch_MVP.View view;
    private AutoModeNozzleSearch_MVP.Model model;
    /**
     * Default store, replaceable through setRecentNozzleSearches.
     */
    private RecentNozzleSearches recentNozzleSearches = new GsonRecentNozzleSearches();


    public AutoModeNozzleRecentSearchPresenter(AutoModeNozzleRecentSearch_MVP.View view) {
        this.view = view;
        // The view must already have a context, so construction has to happen after the fragment
        // is attached.
        this.model = new AutoModeNozzleSearchModel(this.view.getContext(), R.string.sp_reading_selection_autoselect);
    }

    @Override
    public void loadRecentSearches() {
        List<SearchData> recentNozzleSearches = this.recentNozzleSearches.getAutoModeRecentSearches(view.getContext());
        // The stored list must be non-null, since isEmpty is called on it directly.
        if (recentNozzleSearches.isEmpty()) {
            view.showEmptyScreen();
        } else {
            view.showRecentSearches(recentNozzleSearches);
        }
    }

    @Override
    public void loadRecentSearch(SearchData data) {
        List<AutoSelectABTip> array = model.getResultList(data, view.getContext());

        // When no results come back, nothing is shown and the user stays on the list.
        if (!CommonUtils.isEmpty(array)) {
            view.goToAutoModeResultListFragment(array, data);
        }
    }

    public void setRecentNozzleSearches(RecentNozzleSearches recentNozzleSearches) {
        this.recentNozzleSearches = recentNozzleSearches;
    }

    public void setModel(AutoModeNozzleSearch_MVP.Model model) {
        this.model = model;
    }
}
