/*
 * Builds the model from the fragment's Bundle and drives the view. On request it hands each
 * available droplet size to the view as a button, then the full pair list with the unit-reading
 * setting. It rebuilds the list when a size filter is chosen, and packs a tip plus the search data
 * into a Bundle for the detail screen.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.os.Bundle;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;

import java.util.Iterator;
import java.util.Map;

public class AutoModeSearchResultPresenter implements AutoModeSearchResult_MVP.Presenter{
    private final AutoModeSearchResult_MVP.View view;

    private final AutoModeSearchResult_MVP.Model model;

    public AutoModeSearchResultPresenter(AutoModeSearchResult_MVP.View view,
                                         Bundle arguments) {
        this.view = view;
        model = new AutoModeSearchResultModel(arguments);
    }

    @Override
    public void requestResultList() {
        Iterator<Map.Entry<String, Boolean>> iterator = model.getAvailableDropletSizes();
        while(iterator.hasNext()) {
            Map.Entry<String, Boolean> dropletSize = iterator.next();
            // Sizes arrive in HashMap order, so button order is not fixed.
            view.setUpDropletSizeButton(dropletSize.getKey(), dropletSize.getValue());
        }
        view.showResultList(model.getAbTipList(),model.getSearchData(),model.getSelectedUnitReading(view.getViewContext()), view.getViewContext());
    }

    @Override
    public void goToTipDetail(AutoSelectTip tip){
        Bundle arguments = new Bundle();
        arguments.putSerializable("autoModeTip",tip);
        arguments.putSerializable(AutoModeSearchResultModel.SEARCH_DATA,model.getSearchData());
        view.goToTipDetail(arguments);
    }

    @Override
    public void updateList(String dropletSize) {
        // A null size restores the unfiltered list.
        view.reloadTipPairList(model.getFilteredTipPairList(dropletSize));
    }

}
