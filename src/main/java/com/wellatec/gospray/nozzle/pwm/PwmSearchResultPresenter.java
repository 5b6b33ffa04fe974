/*
 * Connects the result fragment to the model. It builds the model from the fragment's arguments,
 * pushes the available droplet sizes and the mode-specific list to the view on request, filters on
 * droplet-size changes, and packs a tapped tip with the search data for the detail screen. In
 * every call, the mode value read from the model decides whether single tips or tip pairs are
 * used.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.os.Bundle;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;

import java.util.Iterator;
import java.util.Map;

public class PwmSearchResultPresenter implements PwmSearchResult_MVP.Presenter {

    private final PwmSearchResult_MVP.View view;
    private final PwmSearchResult_MVP.Model model;

    public PwmSearchResultPresenter(PwmSearchResult_MVP.View view, Bundle args) {
        this.view = view;
        // The model is created here from the same arguments the fragment received, so the
        // presenter owns it.
        model = new PwmSearchResultModel(args);
    }

    @Override
    public void requestResultList() {
        // Buttons are enabled before the list is shown, in HashMap iteration order.
        Iterator<Map.Entry<String, Boolean>> it = model.getAvailableDropletSizes();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> pair = it.next();
            view.setUpDropletSizeButton(pair.getKey(), pair.getValue());
        }

        // A mode value other than 0, 1 or 2 shows no list at all.
        if (model.getPwmMode() == PwmSearchResultModel.AB) {
            view.showABModeResultList(model.getAbTipList(), model.getSearchData(), model.getSelectedUnitReading(view.getViewContext()), view.getViewContext());
        } else if (model.getPwmMode() == PwmSearchResultModel.COMBINED) {
            view.showCombinedModeResultList(model.getTipList(), model.getSearchData(), model.getSelectedUnitReading(view.getViewContext()), view.getViewContext());
        } else if (model.getPwmMode() == PwmSearchResultModel.INDIVIDUAL) {
            view.showIndividualModeResultList(model.getTipList(), model.getSearchData(), model.getSelectedUnitReading(view.getViewContext()), view.getViewContext());
        }
    }

    @Override
    public void goToTipDetail(PWMTip pwmTip) {
        Bundle bundle = new Bundle();
        // Keys are literal strings; "searchData" has the same value as the SEARCH_DATA argument
        // key.
        bundle.putSerializable("pwmTip", pwmTip);
        bundle.putSerializable("searchData", model.getSearchData());
        view.goToTipDetail(bundle);
    }

    @Override
    public void updateList(String dropletSize) {
        // Combined and individual mode filter the same way; each branch calls the reload method
        // that matches the adapter its show step created.
        if (model.getPwmMode() == PwmSearchResultModel.AB) {
            view.reloadTipPairList(model.getFilteredTipPairList(dropletSize));
        } else if (model.getPwmMode() == PwmSearchResultModel.COMBINED) {
            view.reloadTipList(model.getFilteredTipList(dropletSize));
        } else if (model.getPwmMode() == PwmSearchResultModel.INDIVIDUAL) {
            view.reloadTipList(model.getFilteredTipList(dropletSize));
        }

    }
}
