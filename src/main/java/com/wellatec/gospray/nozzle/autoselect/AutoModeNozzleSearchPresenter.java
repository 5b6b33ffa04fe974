/*
 * Coordinates the auto-mode nozzle search screen. The view reports the user's choices, and this
 * presenter asks the model for unit texts, droplet keys, speed or pressure values and search
 * results, then pushes the answers back into the view. It keeps one model and a recent-searches
 * store. The model is built in the constructor and can be replaced through setModel. The store is
 * wiped on every unit change and written after each search that returns tips.
 */
package com.wellatec.gospray.nozzle.autoselect;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.nozzle.persistence.GsonRecentNozzleSearches;
import com.wellatec.gospray.nozzle.persistence.RecentNozzleSearches;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.CommonUtils;

import java.util.List;

class AutoModeNozzleSearchPresenter implements AutoModeNozzleSearch_MVP.Presenter {

    private final AutoModeNozzleSearch_MVP.View view;
    private AutoModeNozzleSearch_MVP.Model model;
    /**
     * Store for recent auto-mode searches. It is cleared only in setSelectedUnitReading and
     * written only in requestProductList.
     */
    private RecentNozzleSearches recentNozzleSearches = new GsonRecentNozzleSearches();

    AutoModeNozzleSearchPresenter(AutoModeNozzleSearch_MVP.View view, int selectedUnitReading) {
        this.view = view;
        // The model is built from the view's context, so the view must already be able to supply
        // one when the presenter is constructed.
        model = new AutoModeNozzleSearchModel(view.getContext(), selectedUnitReading);
    }

    public void setModel(AutoModeNozzleSearch_MVP.Model model) {
        this.model = model;
    }

    @Override
    public void setSelectedUnitReading(int id) {
        // Selection text is cleared before the model takes the new unit, and saved auto-mode
        // searches are dropped on every unit change.
        view.clearSelectionText();
        model.setSelectedUnitReading(id);
        recentNozzleSearches.clearAutoModeRecentSearches(view.getContext());

    }

    @Override
    public void setUnitsAccordingToReadingSelected() {
        NozzleSearchCriterion nozzleSearchCriterion = view.getSelectedNozzleSearchCriterion();
        // Only READING_METRE takes the metric branch. Any other unit id falls to the US branch,
        // which also reports a different analytics action label.
        if (model.getSelectedUnitReading() == ReadingSelection.READING_METRE) {
            String[] speedValue = model.setMetreUnitReading();
            // The model's array is read at indices 0 to 3, so it must hold at least four strings.
            view.setMetreUnitReading(speedValue[0], speedValue[1], speedValue[2], speedValue[3]);
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Unit Change", "METR");
        } else {
            String[] speedValue = model.setUSTFUnitReading();
            view.setUSTFUnitReading(speedValue[0], speedValue[1], speedValue[2], speedValue[3]);
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "USAG");
        }
        view.setSpeedOrPressureUnitValue(
                model.getSpeedOrPressureUnit(nozzleSearchCriterion)
                , model.getSpeedOrPressureValue(nozzleSearchCriterion));
        String minDroplet = view.getMinDropletSize();
        String maxDroplet = view.getMaxDropletSize();
        // Defaults are applied only if either droplet field is empty, and then both fields are
        // overwritten, so a filled min with an empty max also loses its min.
        if (minDroplet.isEmpty() || maxDroplet.isEmpty()) {
            Droplet defaultMinDroplet = new Droplet(model.getDefaultMinDropletSize());
            Droplet defaultMaxDroplet = new Droplet(model.getDefaultMaxDropletSize());
            view.setMinDropletSizeValue(defaultMinDroplet.getName());
            view.setMaxDropletSizeValue(defaultMaxDroplet.getName());
        }
    }

    @Override
    public void setMinDropletSizeSelection(String selectedValue) {

        // The old min is read from the view before setMinDropletSizeValue overwrites it. The max
        // then follows the new min when the new size is a stream, or when the old one was a stream
        // and the new one is not. For example, switching from a stream min to any non-stream value
        // copies that value into the max as well.
        String selectedValueKey = model.getDropletSizeWithKey(view.getMinDropletSize());
        String newSelectedValueKey = model.getDropletSizeWithKey(selectedValue);
        Droplet droplet = new Droplet(selectedValueKey);
        Droplet newDroplet = new Droplet(newSelectedValueKey);
        view.setMinDropletSizeValue(selectedValue);

        if (newDroplet.isStream()
                || (droplet.isStream() && !newDroplet.isStream())) {
            view.setMaxDropletSizeValue(selectedValue);
        }
    }

    @Override
    public void setMaxDropletSizeSelection(String selectedValue) {
        view.setMaxDropletSizeValue(selectedValue);
    }

    @Override
    public void requestProductList(String minTemperature, String maxTemperature, String maxWind) {
        NozzleSearchCriterion nozzleSearchCriterion = view.getSelectedNozzleSearchCriterion();
        // Only the first number in the density text is used.
        String densityValue = CommonUtils.getFirstNumber(view.getSolutionDensity());
        String selectedMinDropletTip = model.getDropletSizeWithKey(view.getMinDropletSize());
        String selectedMaxDropletTip = model.getDropletSizeWithKey(view.getMaxDropletSize());
        Droplet minDroplet = new Droplet(selectedMinDropletTip);
        Droplet maxDroplet = new Droplet(selectedMaxDropletTip);
        SearchData searchData =
                model.getSearchResult(minTemperature, maxTemperature, maxWind
                        , nozzleSearchCriterion, densityValue, minDroplet, maxDroplet);

        // An empty tip list shows a dialog and saves nothing. A non-empty list opens the result
        // list first and then saves the search.
        List<AutoSelectABTip> tipList  = model.getResultList(searchData, view.getContext());
        if (CommonUtils.isEmpty(tipList)) {
            view.showNoResultFoundDialog();
        } else {
            view.goToAutoModeResultListFragment(tipList, searchData);
            recentNozzleSearches.saveAutoModeRecentSearch(view.getContext(), searchData);
        }
    }

    @Override
    public void setSpeedPressure(int speedPressure) {
        // Position 0 means speed; any other value means pressure.
        NozzleSearchCriterion nozzleSearchCriterion =
                speedPressure == 0 ? NozzleSearchCriterion.BY_SPEED
                        : NozzleSearchCriterion.BY_PRESSURE;
        int resourceId = model.getSpeedOrPressure(nozzleSearchCriterion);
        view.setSpeedOrPressure(resourceId, nozzleSearchCriterion);
        view.setSpeedOrPressureUnitValue(
                model.getSpeedOrPressureUnit(nozzleSearchCriterion)
                , model.getSpeedOrPressureValue(nozzleSearchCriterion));
    }

    @Override
    public void setSpeedPressureValue(int selectedValue) {
        // The value is looked up for the given wheel position, under the criterion the view
        // currently shows.
        NozzleSearchCriterion mNozzleSearchCriterion = view.getSelectedNozzleSearchCriterion();
        view.setSpeedOrPressureUnitValue(
                model.getSpeedOrPressureUnit(mNozzleSearchCriterion)
                , model.getSpeedOrPressureValue(selectedValue, mNozzleSearchCriterion)
        );
    }

    @Override
    public int getSelectedReadingUnit() {
        return model.getSelectedUnitReading();
    }

    @Override
    public String[] getWheelViewSelectionArray(int maxCount) {
        // The wheel entries depend on the current criterion and on both droplet texts as the view
        // shows them.
        NozzleSearchCriterion nozzleSearchCriterion = view.getSelectedNozzleSearchCriterion();
        return model.getWheelViewSelectionArray(maxCount, nozzleSearchCriterion, view.getMinDropletSize(), view.getMaxDropletSize());
    }
}
