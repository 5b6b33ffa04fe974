/*
 * Presenter for the PWM recent-search screen. It reads saved searches from a RecentNozzleSearches
 * store, which defaults to GsonRecentNozzleSearches, and re-runs a chosen search through a
 * PwmNozzleSearchModel. It then tells the view which result screen to open based on the search's
 * PWM mode. The two setters replace the store and the model after construction.
 */
package com.wellatec.gospray.nozzle.pwm;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;
import com.wellatec.gospray.nozzle.persistence.GsonRecentNozzleSearches;
import com.wellatec.gospray.nozzle.persistence.RecentNozzleSearches;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.List;

class PWMNozzleRecentSearchPresenter implements NozzleRecentSearch_MVP.Presenter {
    private PwmNozzleSearch_MVP.Model model;
    private RecentNozzleSearches recentNozzleSearches = new GsonRecentNozzleSearches();
    private PWMNozzleRecentSearch_MVP.View view;

    public PWMNozzleRecentSearchPresenter(PWMNozzleRecentSearch_MVP.View view) {
        this.view = view;
        // The model is built from the view's context and the sp_reading_selection_pwm string
        // resource.
        model = new PwmNozzleSearchModel(this.view.getContext(), R.string.sp_reading_selection_pwm);
    }

    @Override
    public void loadRecentSearches() {
        List<SearchData> searchDataList = recentNozzleSearches.getPWMRecentSearches(view.getContext());
        // The returned list is dereferenced directly, so the store must return an empty list, not
        // null, when there are no saved searches.
        if(searchDataList.isEmpty()) {
            view.showEmptyScreen();
        } else {
            view.showRecentSearches(searchDataList);
        }
    }

    @Override
    public void loadRecentSearch(SearchData searchData) {
        // A_OR_B and COMBINED re-run into a flat tip list, while A_AND_B re-runs into a list of
        // tip pairs. When CommonUtils.isEmpty reports the result empty, no screen opens, and a
        // null mode matches no branch.
        if(searchData.getPWMMode() == PWMMode.A_OR_B) {
            List<PWMTip> currentPWMTipList = model.getFoundTipList(searchData);
            if(!CommonUtils.isEmpty(currentPWMTipList)) {
                view.goToIndividualResultFragment(currentPWMTipList, searchData);
            }
        } else if (searchData.getPWMMode() == PWMMode.COMBINED) {
            List<PWMTip> currentPWMTipList = model.getFoundTipList(searchData);
            if(!CommonUtils.isEmpty(currentPWMTipList)) {
                view.goToCombinedResultFragment(currentPWMTipList, searchData);
            }
        } else if (searchData.getPWMMode() == PWMMode.A_AND_B) {
            List<List<PWMTip>> currentPWMTipPairList = model.getFoundTipPairList(searchData);
            if(!CommonUtils.isEmpty(currentPWMTipPairList)) {
                view.goToABResultFragment(currentPWMTipPairList, searchData);
            }
        }
    }

    /**
     * Replaces the default store; it only affects loads that run after this call.
     */
    public void setRecentNozzleSearches(RecentNozzleSearches recentNozzleSearches) {
        this.recentNozzleSearches = recentNozzleSearches;
    }

    public void setModel(PwmNozzleSearch_MVP.Model model) {
        this.model = model;
    }
}
