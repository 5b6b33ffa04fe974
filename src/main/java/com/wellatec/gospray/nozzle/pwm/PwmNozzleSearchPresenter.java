/*
 * Drives the PWM nozzle search screen: it turns view events into model calls and pushes the
 * resulting defaults, labels and option arrays back to the view. Changing units stores the choice,
 * clears the text selections and deletes saved recent PWM searches.
 * setUnitsAccordingToReadingSelected must then run to reload the unit arrays before pressure
 * values are shown. A search builds SearchData through the model and picks the flat or paired tip
 * search by PWM mode. When there are results, it opens the matching result screen and records the
 * search as recent.
 */
package com.wellatec.gospray.nozzle.pwm;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.nozzle.persistence.GsonRecentNozzleSearches;
import com.wellatec.gospray.nozzle.persistence.RecentNozzleSearches;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.List;

public class PwmNozzleSearchPresenter implements PwmNozzleSearch_MVP.Presenter {
    private final PwmNozzleSearch_MVP.View view;
    private final PwmNozzleSearch_MVP.Model model;

    /**
     * Recent PWM searches are stored through the view's context and saved only after a search
     * returns results.
     */
    private RecentNozzleSearches recentNozzleSearches = new GsonRecentNozzleSearches();

    PwmNozzleSearchPresenter(PwmNozzleSearch_MVP.View view,int uomSelectedResId) {
        this.view = view;
        // The model is built here from the view's context, so the presenter owns it.
        model = new PwmNozzleSearchModel(view.getContext(),uomSelectedResId);
    }

    @Override
    public void setSelectedUnitReading(int id) {
        view.clearSelectionText();
        model.setSelectedUnitReading(id);

        // Clears the previously saved PWM nozzle searches
        recentNozzleSearches.clearPWMRecentSearches(view.getContext());
    }

    @Override
    public void setUnitsAccordingToReadingSelected() {
        String[] temporary;
        // PWM defaults are reset first; they come from arrays loaded in the model's constructor
        // and do not depend on units.
        view.resetPwmValues(model.getDefaultPwmValues());
        if (model.getSelectedUnitReading() == ReadingSelection.READING_METRE) { // if Metric selected
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Unit Change", "METR");
            // Loads the unit arrays and returns four defaults in the order tip spacing, speed,
            // application rate, solution density, which the view setter takes in the same order.
            temporary = model.setMetreUnitReading();
            view.setMetreUnitReading(temporary[0], temporary[1], temporary[2], temporary[3]);
        } else {// if US units selected
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "USAG");
            temporary = model.setUSTFUnitReading();
            view.setUSTFUnitReading(temporary[0], temporary[1], temporary[2], temporary[3]);
        }

        // Must follow the unit setter above, because the pressure default is read from the array
        // it loads; the droplet-size rule is then reapplied to the new defaults.
        setPressureUnit();
        checkIfDropletSizeMandatory();
    }

    @Override
    public int getSelectedReadingUnit() {
        return model.getSelectedUnitReading();
    }

    @Override
    public String[] getWheelViewSelectionArray(int id) {
        // The droplet-size picker's contents depend on the current criterion and mode, so both are
        // read from the view on each call.
        NozzleSearchCriterion nozzleSearchCriterion = view.getSelectedNozzleSearchCriterion();
        PWMMode pwmMode = PWMMode.create(view.getPwmMode());
        return model.getWheelViewSelectionArray(id,
                nozzleSearchCriterion == NozzleSearchCriterion.BY_DROPLET_SIZE,
                pwmMode == PWMMode.A_AND_B);
    }

    @Override
    public void setDropletSizeMode(boolean isDropletSize) {
        // Passes the label resource together with the matching criterion to the view.
        if (isDropletSize)
            view.setTvDropletSizeText(R.string.b_droplet_size_pressure, NozzleSearchCriterion
                    .BY_DROPLET_SIZE);
        else
            view.setTvDropletSizeText(R.string.droplet_size_pressure_b, NozzleSearchCriterion
                    .BY_PRESSURE);
    }

    @Override
    public void setPressureUnit() {
        NozzleSearchCriterion criterion = view.getSelectedNozzleSearchCriterion();
        // Resets the droplet/pressure selection to the first entry of whichever list the criterion
        // uses.
        if (criterion == NozzleSearchCriterion.BY_DROPLET_SIZE)
            view.setDropletMode(model.getDropletSize(0));
        else
            view.setPressureMode(model.getPressure(0), model.getPressureUnit());
    }

    @Override
    public void checkIfDropletSizeMandatory() {
        NozzleSearchCriterion criterion = view.getSelectedNozzleSearchCriterion();
        PWMMode pwmModeType = PWMMode.create(view.getPwmMode());
        // A_AND_B mode with a droplet-size search excludes the first droplet size, which the model
        // also hides from the picker; if it is still selected, it is replaced by the entry at
        // index 4, so at least five droplet sizes are needed.
        if (criterion == NozzleSearchCriterion.BY_DROPLET_SIZE && pwmModeType ==
                PWMMode.A_AND_B && view.getDropletSizeSelection().equals(model.getDropletSize(0)))
            view.setTvDropletSizeSelection(model.getDropletSize(4));

    }

    @Override
    public void requestProductList(String tipSpacing, String maxSpeed, String applicationRate,
                                   String pwmMode, String dropletSizeOrPressure) {

        // Only the first number in the view's density text is passed to the model.
        String solutionDensity = CommonUtils.getFirstNumber(view.getSolutionDensity());
        SearchData searchData = model.getSearchResult(tipSpacing, maxSpeed, applicationRate, pwmMode,
                dropletSizeOrPressure, solutionDensity);

        // A_OR_B and COMBINED both use the flat tip list, with A_OR_B filtered inside the model,
        // and differ only in the result screen; A_AND_B uses tip pairs, and any other mode does
        // nothing.
        if (searchData.getPWMMode() == PWMMode.A_OR_B) {
            List<PWMTip> results = model.getFoundTipList(searchData);

            if (CommonUtils.isEmpty(results)) {
                view.showNoResultFoundDialog();
            } else {
                view.goToIndividualResultFragment(results, searchData);
                // Saved only after navigating with non-empty results.
                recentNozzleSearches.savePWMRecentSearch(view.getContext(), searchData);
            }
        } else if (searchData.getPWMMode() == PWMMode.COMBINED) {
            List<PWMTip> results = model.getFoundTipList(searchData);

            if (CommonUtils.isEmpty(results)) {
                view.showNoResultFoundDialog();
            } else {
                view.goToCombinedResultFragment(results, searchData);
                recentNozzleSearches.savePWMRecentSearch(view.getContext(), searchData);
            }
        } else if (searchData.getPWMMode() == PWMMode.A_AND_B) {

            List<List<PWMTip>> results = model.getFoundTipPairList(searchData);

            if (CommonUtils.isEmpty(results)) {

                view.showNoResultFoundDialog();
            } else {
                view.goToABResultFragment(results, searchData);
                recentNozzleSearches.savePWMRecentSearch(view.getContext(), searchData);
            }
        }

    }
}
