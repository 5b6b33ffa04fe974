package com.wellatec.gospray.nozzle.pwm;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.List;

/**
 * Ways a PWM nozzle search can end: one of three result layouts, or a dialog saying nothing was
 * found.
 */
public interface PWMSearchResultView {
    /**
     * Shows an individual nozzle result
     * @param listTips     tip list
     * @param searchData   search data
     */
    void goToIndividualResultFragment(final List<PWMTip> listTips, final SearchData searchData);

    /**
     * Shows a combined nozzle result
     * @param listTips     tip list
     * @param searchData   search data
     */
    void goToCombinedResultFragment(final List<PWMTip> listTips, final SearchData searchData);

    /**
     * Shows an A/B nozzle result
     * @param listTips     tip list grouped by A/B
     * @param searchData   search data
     */
    void goToABResultFragment(final List<List<PWMTip>> listTips, final SearchData searchData);

    /**
     * Shows dialog informing that no product was found
     */
    void showNoResultFoundDialog();

}
