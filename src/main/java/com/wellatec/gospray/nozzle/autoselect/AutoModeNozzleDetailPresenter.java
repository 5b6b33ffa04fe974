/*
 * Connects the auto-mode tip detail view to its model. Construction reads the selected tip and
 * SearchData from the bundle and builds the model, which loads its pressure list immediately. Each
 * request method then pulls values from the model and pushes them to the view, and goToBuy opens
 * the part URL and reports an analytics event.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;
import android.os.Bundle;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.nozzle.TipAdapter;
import com.wellatec.gospray.utils.Analytics;

import java.util.List;

class AutoModeNozzleDetailPresenter implements AutoModeNozzleDetailMVP.Presenter {

    private AutoModeNozzleDetailMVP.View view;
    private AutoModeNozzleDetailMVP.Model model;
    private AutoSelectTip tip;

    AutoModeNozzleDetailPresenter(AutoModeNozzleDetailMVP.View view, Bundle bundle, Context ctx) {
        // Both bundle entries must be present, because the model constructor calls methods on the
        // tip and the SearchData at once.
        tip = (AutoSelectTip) bundle.getSerializable(AutoModeNozzleDetailModel.AUTO_MODE_TIP);
        this.view = view;
        this.model = new AutoModeNozzleDetailModel(tip, ctx, (SearchData) bundle.getSerializable("searchData"));
    }

    @Override
    public void goToBuy() {
        // The URL is the base part URL string with the tip's part name appended.
        String url = view.getContext().getString(R.string.part_url) + tip.getPartName();
        view.showBuyScreen(url);
        Analytics.reportCategoryActionAndLabelToAnalytics(
                "Search",
                "Nozzle Search",
                tip.getFamily());
    }

    @Override
    public void getHeaderDetails() {
        // The argument order matters: above pressure comes before below pressure, but below
        // droplet comes before above droplet.
        view.setDetails(model.getFamilyName(),
                tip.getPartName(),
                model.getRequiredPressure(),
                model.getAbovePressure(),
                model.getBelowPressure(),
                model.getCommonUse(),
                model.getFlowRate(),
                model.getBelowDroplet(),
                model.getAboveDroplet());
    }

    @Override
    public void getFeatures() {
        TipInfo.Features features = model.getFeatures();

        // Features are null when no family matches, and the view is then left unchanged.
        if (features != null) {
            view.setFeature(features);
        }
    }

    @Override
    public void getExactApplyCompatibility() {
        TipInfo.ExactApply exactApply = model.getExactApply();
        // The value is passed on even when null, so the view must handle a missing entry.
        view.setExactApplyCompatibility(exactApply);
    }

    @Override
    public void getPerformanceList() {
        view.setPerformanceList(model.getListTips());
        List<TipAdapter> pwmTips = model.getPwmListTips();
        // The PWM section is hidden whenever the model returns no rows, including after a JSON
        // read error.
        if (pwmTips != null && !pwmTips.isEmpty()) {
            view.setPwmPerformanceList(pwmTips);
        } else {
            view.hidePwmPerformanceList();
        }
    }
}
