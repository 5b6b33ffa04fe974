/*
 * Feeds a PWM nozzle detail view. It reads the tip and search data from the screen's arguments and
 * builds the model from them. Each method then pulls values from the model and pushes them to the
 * view. The arguments must hold the tip under PWM_TIP and the search data under searchData,
 * because the model is built in the constructor.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;
import android.os.Bundle;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.nozzle.TipAdapter;
import com.wellatec.gospray.utils.Analytics;

import java.util.List;

class PwmNozzleDetailPresenter implements PwmNozzleDetailMVP.Presenter {

    /**
     * Argument key for the selected tip; the search data uses the literal key searchData.
     */
    static final String PWM_TIP = "pwmTip";
    private PwmNozzleDetailMVP.Model model;
    private PwmNozzleDetailMVP.View view;
    private PWMTip tip;

    PwmNozzleDetailPresenter(PwmNozzleDetailMVP.View view, final Bundle arguments, final Context context) {
        tip = (PWMTip) arguments.getSerializable(PWM_TIP);
        this.view = view;
        model = new PwmNozzleDetailModel(tip, context, (SearchData) arguments.getSerializable("searchData"));
    }

    @Override
    public void goToBuy() {
        // The purchase URL is the part_url string resource followed by the part name. The same
        // part name is reported as the analytics label.
        String partUrl = view.getContext().getString(R.string.part_url) + tip.getNozzlePartName();
        view.showBuyScreen(partUrl);
        Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", tip.getNozzlePartName());
    }

    @Override
    public void getHeaderDetails() {
        String familyDescription = model.getFamilyName();
        String partName = tip.getNozzlePartName();
        String operatingPressure = model.getOperatingPressure();
        String commonUse = model.getCommonUse();
        String flowRate = model.getFlowRate();
        String minPressure = model.getMinPressure();
        String maxPressure = model.getMaxPressure();
        String maxDroplet = model.getMaxDroplet();
        String minDroplet = model.getMinDroplet();
        view.setDetails(familyDescription, partName, operatingPressure, minPressure, maxPressure, commonUse, flowRate, maxDroplet, minDroplet);
    }

    @Override
    public void getFeatures() {
        TipInfo.Features feature = model.getFeatures();
        // No view update happens when the family has no features entry.
        // getExactApplyCompatibility, by contrast, passes a null result on to the view.
        if (feature != null) {
            view.setFeature(feature);
        }
    }

    @Override
    public void getExactApplyCompatibility() {
        TipInfo.ExactApply exactApply = model.getExactApply();
        view.setExactApplyCompatibility(exactApply);
    }

    @Override
    public void getPerformanceList() {
        List<TipAdapter> listTips = model.getListTips();
        view.setPerformanceList(listTips);
    }
}
