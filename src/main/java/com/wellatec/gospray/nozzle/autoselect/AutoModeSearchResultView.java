/*
 * Declares callbacks for passing on a tip-pair result with its search data, or showing a no-result
 * dialog.
 */
package com.wellatec.gospray.nozzle.autoselect;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.List;

public interface AutoModeSearchResultView {
    void goToAutoModeResultListFragment(List<AutoSelectABTip> searchResult, SearchData searchData);

    void showNoResultFoundDialog();
}
