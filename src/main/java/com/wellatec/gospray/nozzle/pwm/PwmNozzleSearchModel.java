/*
 * Backs the PWM nozzle search screen with data: it loads the wheel-picker option arrays for the
 * chosen unit system from Android resources, keeps the unit choice in default shared preferences,
 * and turns the user's picks into a SearchData that it runs against the PWM tip JSON. The unit
 * arrays (tip spacing, speed, application rate, solution density, pressure) are instance state
 * filled only by setMetreUnitReading or setUSTFUnitReading. One of those two must therefore run
 * before pressure values, wheel arrays or a search are requested. Droplet sizes, PWM modes and the
 * droplet-size/pressure labels are loaded once in the constructor and do not change with units.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.PWMTipFactory;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipJsonFactory;
import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Model part of the PWM search MVP contract; PwmNozzleSearchPresenter creates and holds its
 * instance.
 */
public class PwmNozzleSearchModel implements PwmNozzleSearch_MVP.Model {
    private Context context;
    /**
     * String resource id whose text is the preferences key under which the unit selection is
     * stored.
     */
    private final int uomSelectedResId;
    /**
     * Null until a unit setter runs; these five arrays and pressureUnit are replaced together
     * whenever the unit system changes.
     */
    private String[] tipData;
    private String[] speed;
    private String[] applicationRate;
    private String[] solutionDensity;
    private String[] pressure;

    private String[] dropletSize;
    private String[] pwmModes;
    private String[] dropletSizePressure;

    private String pressureUnit;

    PwmNozzleSearchModel(Context context, int uomSelectedResId) {
        this.context = context;
        this.uomSelectedResId = uomSelectedResId;
        // Callers split each entry on "_*_", a regex for one or more underscores, and keep the
        // first part as the displayed size.
        this.dropletSize = context.getResources().getStringArray(R.array.droplet_size_data);
        this.pwmModes = PWMMode.loadPWMValues(context);
        this.dropletSizePressure = context.getResources().getStringArray(R.array.droplet_size_pressure);
    }

    @Override
    public int getSelectedUnitReading() {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 0 when nothing is stored yet; callers compare the value with
        // ReadingSelection.READING_METRE.
        return sharedPreference.getInt(context.getString(uomSelectedResId), 0);
    }

    @Override
    public void setSelectedUnitReading(int id) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEdit = sharedPreference.edit();
        prefEdit.putInt(context.getString(uomSelectedResId), id);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after sees the new id.
        prefEdit.apply();
    }

    @Override
    public String[] setMetreUnitReading() {

        // Replaces all unit-dependent arrays with their metric variants, with pressure values in
        // bar.
        tipData = context.getResources().getStringArray(R.array.tip_spacing_data_metr_lha_pwm);
        speed = context.getResources().getStringArray(R.array.speed_data_metr_lha_pwm);
        applicationRate = context.getResources().getStringArray(R.array.app_rate_data_metr_lha_pwm);
        solutionDensity = context.getResources().getStringArray(R.array.solution_density_data_metr_lha);
        pressure = context.getResources().getStringArray(R.array.pressure_bar);
        pressureUnit = context.getResources().getString(R.string.bar_up);

        // Returns default picks for tip spacing, speed, application rate and solution density at
        // fixed indices, so each resource array must be long enough for them; the density entry is
        // cut at its first run of underscores.
        return new String[]{tipData[1], speed[11], applicationRate[3],
                solutionDensity[2].split("_*_")[0]};
    }

    @Override
    public String[] setUSTFUnitReading() {

        tipData = context.getResources().getStringArray
                (R.array.tip_spacing_data_usag_gpa_ustf_gal_pwm);
        speed = context.getResources().getStringArray
                (R.array.speed_data_usag_gpa_ustf_gal_pwm);
        applicationRate = context.getResources().getStringArray(R.array.app_rate_data_usag_gpa_pwm);
        solutionDensity = context.getResources().getStringArray
                (R.array.solution_density_data_usag_gpa_ustf_gal);
        pressure = context.getResources().getStringArray(R.array.pressure_psi);
        pressureUnit = context.getResources().getString(R.string.psi_up);

        // Same order as the metric defaults, but the speed default sits at a different index in
        // the US array.
        return new String[]{tipData[1], speed[7], applicationRate[3],
                solutionDensity[2].split("_*_")[0]};
    }

    @Override
    public String[] getDefaultPwmValues() {
        // Yields the first droplet size, or null when that array is empty, and the first PWM mode;
        // pwmModes must have at least one entry or this throws.
        return new String[]{dropletSize.length != 0 ? dropletSize[0].split("_*_")[0] : null,
                pwmModes[0]};
    }

    @Override
    public String getDropletSize(int index) {
        return dropletSize[index].split("_*_")[0];
    }

    @Override
    public String getPressure(int index) {
        // Reads the array loaded by the last unit setter; before any setter has run this throws a
        // NullPointerException.
        return pressure[index];
    }

    @Override
    public String getPressureUnit() {
        return pressureUnit;
    }

    @Override
    public String[] getWheelViewSelectionArray(int id,
                                               boolean isSelectedDropletSizeCriterion,
                                               boolean isSelectedAAndBMode) {
        // Maps a picker's view id to the option list it shows; unknown ids give null, and arrays
        // not yet loaded by a unit setter also come back null.
        String[] wheelViewSelectionArray;
        switch (id) {
            case R.id.tv_tip_spacing_selection:
                wheelViewSelectionArray = tipData;
                break;
            case R.id.tv_speed_selection:
                wheelViewSelectionArray = speed;
                break;
            case R.id.tv_app_rate_selection:
                wheelViewSelectionArray = applicationRate;
                break;
            case R.id.tv_pwm_mode_selection:
                wheelViewSelectionArray = pwmModes;
                break;
            case R.id.tv_droplet_size_selection:
                wheelViewSelectionArray = dropletSize;
                // For a droplet-size search in A_AND_B mode, index 0 is removed so the first
                // droplet size cannot be picked, matching the presenter's
                // checkIfDropletSizeMandatory.
                if (isSelectedDropletSizeCriterion && isSelectedAAndBMode)
                    wheelViewSelectionArray = CommonUtils.removeIndex(0, wheelViewSelectionArray);
                // The same picker shows pressure values when searching by pressure, whatever the
                // mode.
                if (!isSelectedDropletSizeCriterion) wheelViewSelectionArray = pressure;
                break;
            case R.id.tv_droplet_size:
                wheelViewSelectionArray = dropletSizePressure;
                break;
            case R.id.tv_solution_density_selection:
                wheelViewSelectionArray = solutionDensity;
                break;
            default:
                wheelViewSelectionArray = null;
                break;

        }
        return wheelViewSelectionArray;
    }

    @Override
    public SearchData getSearchResult(String tipSpacing, String maxSpeed, String applicationRate,
                                      String pwmMode, String dropletSizeOrPressure,
                                      String solutionDensity) {

        boolean isMetric = getSelectedUnitReading() == ReadingSelection.READING_METRE;
        // Computed even for pressure searches and wrapped in a Droplet below.
        String droplet = CommonUtils.findSubstring(dropletSizeOrPressure, dropletSize);
        NozzleSearchCriterion criterion = NozzleSearchCriterion.createFromDropletSizeOrPressure
                (dropletSizeOrPressure);
        // Stays 0 for droplet-size searches; for pressure searches the pick must parse as a number
        // or Double.valueOf throws NumberFormatException.
        double pressure = 0;
        if (criterion == NozzleSearchCriterion.BY_PRESSURE) {
            pressure = Double.valueOf(dropletSizeOrPressure);
        }

        PWMMode pwmModeType = PWMMode.create(pwmMode);

        // The picked rate is adjusted for solution density; if the conversion gives null, the raw
        // rate string is passed on unchanged.
        Double  temporaryApplicationRate = getAppRateConverted(applicationRate, solutionDensity);
        String temporaryApplicationRateString = temporaryApplicationRate!=null ? String
                .valueOf(temporaryApplicationRate):applicationRate;

        return new SearchData(tipSpacing, temporaryApplicationRateString,
                maxSpeed, pressure, new Droplet(droplet), solutionDensity, isMetric, criterion,
                pwmModeType);
    }

    @Override
    public List<PWMTip> getFoundTipList(SearchData searchData) {
        List<PWMTip> foundTips = new ArrayList<PWMTip>();

        try {
            // The tip JSON is chosen by tip spacing, and the factory also receives the metric
            // flag.
            String json = TipJsonFactory.getPwmTipsJson(context, searchData.getTipSpacing());
            PWMTipFactory pwmTipFactory = new PWMTipFactory(json, searchData.isMetric());

            if (searchData.getSearchCriterion() == NozzleSearchCriterion.BY_DROPLET_SIZE) {
                foundTips = pwmTipFactory.getCombinedPWMTipsByDropletSize(searchData
                                .getApplicationRate(), searchData.getMaxSpeed()
                        , searchData.getDroplet());
            } else {
                foundTips = pwmTipFactory.getCombinedPWMTipsByPressure(searchData
                                .getApplicationRate(), searchData.getMaxSpeed()
                        , searchData.getPressure());
            }
            // In A_OR_B mode, tips whose nozzle name equals this family string are removed from
            // the result.
            if (searchData.getPWMMode() == PWMMode.A_OR_B)
                foundTips = deleteFamilyItems(foundTips, "PS3DQ00");

        } catch (IOException e) {
            // The exception can only come before foundTips is reassigned, so an empty list is
            // returned, which the presenter treats as no results.
            e.printStackTrace();
        }

        return foundTips;
    }


    @Override
    public List<List<PWMTip>> getFoundTipPairList(SearchData searchData) {
        // A_AND_B results come as a list of tip pairs rather than a flat list; an IOException
        // leaves it empty.
        List<List<PWMTip>> resultTips = new ArrayList<>();

        try {
            String json = TipJsonFactory.getPwmTipsJson(context, searchData.getTipSpacing());
            PWMTipFactory pwmTipFactory = new PWMTipFactory(json, searchData.isMetric());

            if (searchData.getSearchCriterion() == NozzleSearchCriterion.BY_DROPLET_SIZE) {
                resultTips = pwmTipFactory.getABPairByDropletSize(searchData
                        .getApplicationRate(), searchData.getMaxSpeed(), searchData.getDroplet());
            } else {
                resultTips = pwmTipFactory.getABPairByPressure(searchData
                        .getApplicationRate(), searchData.getMaxSpeed(), searchData.getPressure());
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultTips;
    }


    private List<PWMTip> deleteFamilyItems(List<PWMTip> foundTips, String family) {
        // Walks from the end so that removing an item does not shift indices still to be visited;
        // the passed list is changed in place and returned.
        for (int i = foundTips.size() - 1; i >= 0; i--) {
            if (foundTips.get(i).getNozzleName().equals(family)) {
                foundTips.remove(i);
            }
        }
        return foundTips;
    }

    private Double getAppRateConverted(String temporaryApplicationRate,String solutionDensity){
        // Throws NumberFormatException if the rate text is not numeric.
        Double applicationRate = Double.valueOf(temporaryApplicationRate);

        boolean isMetric = getSelectedUnitReading() == ReadingSelection.READING_METRE;
        List<Double> metrAppllicationRateDoubles = new ArrayList<>();

        // Parses every option of the current application-rate array, so a unit setter must have
        // run and every entry must be numeric.
        for(String str:this.applicationRate){
                metrAppllicationRateDoubles.add(Double.valueOf(str));
        }

        // NozzleUtil receives the picked rate, the density, the full list of rate options and the
        // unit flag; a null result is handled in getSearchResult.
        Double result = NozzleUtil.applyDensityConversionFactor(applicationRate, solutionDensity,
                metrAppllicationRateDoubles, isMetric);

        return result;
    }

}
