/*
 * Supplies the data behind the auto-mode nozzle search. It stores the chosen reading unit in the
 * default shared preferences, loads the option arrays for that unit from resources, and hands out
 * wheel lists, default values and unit labels. It converts the application rate for the solution
 * density, packs everything into SearchData, and queries the tip JSON for matching nozzles.
 * setMetreUnitReading or setUSTFUnitReading must run before the wheel lists, the speed/pressure
 * values or getSearchResult are used, because the unit-dependent arrays stay null until one of
 * them runs. The droplet and max speed/pressure arrays do not depend on the unit and are loaded
 * once in the constructor.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTipFactory;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipJsonFactory;
import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.ReadingSelection;
import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoModeNozzleSearchModel implements AutoModeNozzleSearch_MVP.Model {

    private Context context;
    /**
     * Replaced as a set whenever one of the set*UnitReading methods runs, so they always belong to
     * the same unit.
     */
    private String[] tipData, speed, applicationRate, solutionDensity, pressure;
    private String[] dropletSize;
    /**
     * The string this id resolves to is the preference key under which the reading unit is saved.
     */
    private final int uomSelectedResId;
    private String[] maxSpeedPressureArray;

    public AutoModeNozzleSearchModel(Context context, int uomSelectedResId) {
        this.context = context;
        this.uomSelectedResId = uomSelectedResId;
        // Unit-independent lists, read once here and reused for the droplet wheels and defaults.
        dropletSize = context.getResources().getStringArray(R.array.droplet_size_data_auto_mode);
        maxSpeedPressureArray = context.getResources().getStringArray(R.array.max_speed_pressure_array);
    }

    @Override
    public int getSelectedUnitReading() {
        // Returns 0 when no unit has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(uomSelectedResId), 0);
    }

    @Override
    public void setSelectedUnitReading(final int unitReading) {
        // apply() writes to disk in the background, but the new value is visible to
        // getSelectedUnitReading right away.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(uomSelectedResId), unitReading).apply();
    }

    @Override
    public String[] setMetreUnitReading() {
        tipData = context.getResources().getStringArray(R.array.tip_spacing_data_metr_lha_pwm);
        speed = context.getResources().getStringArray(R.array.speed_data_metr_lha_pwm);
        applicationRate = context.getResources().getStringArray(R.array.app_rate_data_metr_lha_pwm);
        solutionDensity = context.getResources().getStringArray(R.array.solution_density_data_metr_lha);
        pressure = context.getResources().getStringArray(R.array.pressure_bar);
        // Fixed indices pick the defaults, in the order tip spacing, speed, application rate,
        // solution density. Only the part of the density entry before the first match of the split
        // pattern is returned, so the stored entry can carry more than the displayed text.
        return new String[]
                {
                        tipData[1],
                        speed[11],
                        applicationRate[6],
                        solutionDensity[2].split("_*_")[0]
                };
    }

    @Override
    public String[] setUSTFUnitReading() {
        // Same as the metric version with the US arrays; the default speed here is index 7 instead
        // of 11.
        tipData = context.getResources().getStringArray(R.array.tip_spacing_data_usag_gpa_ustf_gal_pwm);
        speed = context.getResources().getStringArray(R.array.speed_data_usag_gpa_ustf_gal_pwm);
        applicationRate = context.getResources().getStringArray(R.array.app_rate_data_usag_gpa_pwm);
        solutionDensity = context.getResources().getStringArray(R.array.solution_density_data_usag_gpa_ustf_gal);
        pressure = context.getResources().getStringArray(R.array.pressure_psi);
        return new String[]
                {
                        tipData[1],
                        speed[7],
                        applicationRate[6],
                        solutionDensity[2].split("_*_")[0]
                };
    }

    @Override
    public String[] getWheelViewSelectionArray(int itemResId, NozzleSearchCriterion nozzleSearchCriterion,
                                               String selectedMinSize, String selectedMaxSize) {
        String[] itemArray = new String[]{};
        // The non-droplet cases return the model's own arrays, not copies, so a caller that
        // changes one also changes what later lookups see.
        switch (itemResId) {
            case R.id.tv_tip_spacing_selection:
                return tipData;
            case R.id.tv_app_rate_selection:
                return applicationRate;
            case R.id.tv_solution_density_selection:
                return solutionDensity;
            case R.id.tv_max_speed_max_pressure: {
                return maxSpeedPressureArray;
            }
            case R.id.tv_speed_pressure_selection: {
              // Speed or pressure options follow the criterion currently chosen on the screen.
              return nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED ? speed : pressure;
            }
            case R.id.tv_min_droplet_selection: {
                // The min list holds the entries from the start up to the selected max,
                // inclusive. Index 3 gives entries 0 to 3, and index 0 gives the whole list.
                // copyOfRange returns a new array, so the caller cannot change dropletSize.
                int maxPos = CommonUtils.getIndex(selectedMaxSize, dropletSize);
                if (maxPos == 0) {
                    return Arrays.copyOfRange(dropletSize, 0, dropletSize.length);
                } else if (maxPos != -1) {
                    return Arrays.copyOfRange(dropletSize, 0, maxPos + 1);
                }
                return itemArray;
            }
            case R.id.tv_max_droplet_selection: {
                // If the min size is not in the list, the case falls through to default and the
                // wheel gets the empty array.
                int minPos = CommonUtils.getIndex(selectedMinSize, dropletSize);
                // The max list holds the entries from the selected min to the end. Index 3 in 8
                // entries gives entries 3 to 7, and index 0 gives only the first entry.
                if (minPos == 0) {
                    return Arrays.copyOfRange(dropletSize, 0, 1);
                } else if (minPos != -1) {
                    return Arrays.copyOfRange(dropletSize, minPos, dropletSize.length);
                }
            }
            default:
                return itemArray;
        }

    }

    @Override
    public int getSpeedOrPressureUnit(NozzleSearchCriterion nozzleSearchCriterion) {
        // Reads the saved unit on each call, so the label follows a unit change without a reload.
        if (getSelectedUnitReading() == ReadingSelection.READING_METRE) {
           return nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED ?
                   R.string.speed_unit_metr_label : R.string.bar;
        } else {
            return nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED ?
                    R.string.speed_unit_us_label : R.string.psi;
        }
    }

    @Override
    public String getSpeedOrPressureValue(final int position,
                                          final NozzleSearchCriterion nozzleSearchCriterion) {
        // The position comes from the wheel, which was filled from the same array, so it stays in
        // range unless the unit changed in between.
        return nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED ? speed[position] : pressure[position];
    }

    @Override
    public String getSpeedOrPressureValue(NozzleSearchCriterion nozzleSearchCriterion) {
        // Default values by fixed index: speed 7 or pressure 4 of whichever unit arrays were
        // loaded last.
        if (nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED) {
            return speed[7];
        } else {
            return pressure[4];
        }
    }

    @Override
    public int getSpeedOrPressure(NozzleSearchCriterion nozzleSearchCriterion) {
        // Returns the label resource shown on the speed/pressure toggle field for the given
        // criterion.
        if (nozzleSearchCriterion == NozzleSearchCriterion.BY_SPEED) {
            return R.string.b_max_speed_max_pressure;
        } else {
            return R.string.max_speed_max_pressure_b;
        }
    }



    /**
     * Parses the selected rate and every option into doubles, so a non-numeric entry throws
     * NumberFormatException. NozzleUtil then applies the density conversion against that option
     * list, and the result may be null.
     */
    private Double getAppRateConverted(String applicationRateVal,
                                       boolean isMetric, String[] applicationArray, final String solutionDensity) {
        Double returnVal = null;
        double appRateVal = Double.valueOf(applicationRateVal);
        List<Double> valueList = new ArrayList<Double>();
        for (String appRate : applicationArray) {
            valueList.add(Double.valueOf(appRate));
        }
        returnVal = NozzleUtil.applyDensityConversionFactor(appRateVal, solutionDensity, valueList, isMetric);
        return returnVal;
    }

    @Override
    public SearchData getSearchResult(final String applicationRate, String speedOrPressureVal, final String tipSpace,
                                      NozzleSearchCriterion nozzleSearchCriterion,
                                      String solutionDensity, Droplet minDropletSize, Droplet maxDropletSize) {
        // 1 = metric reading
        boolean metric = getSelectedUnitReading() == ReadingSelection.READING_METRE;
        String appRate = applicationRate;
        // A null conversion keeps the typed rate. For metric, a converted 150.0 becomes "150",
        // while 150.5 stays as it is.
        Double convertedAppRateVal = getAppRateConverted(applicationRate, metric, this.applicationRate, solutionDensity);
        if (null != convertedAppRateVal) {
            appRate = String.valueOf(convertedAppRateVal);
        }

        //Remove the decimals to the returned number if the units are metric
        String appRateText = metric ? appRate.replaceAll("\\.0$", "") : appRate;

        // Stays 0 for speed searches; the speed or pressure text itself is passed on unchanged
        // either way.
        double pressure = 0;

        if (nozzleSearchCriterion == NozzleSearchCriterion.BY_PRESSURE) {
            pressure = Double.valueOf(Double.valueOf(speedOrPressureVal));
        }

        return new SearchData(tipSpace, appRateText, speedOrPressureVal, pressure, solutionDensity,
                minDropletSize, maxDropletSize, metric, nozzleSearchCriterion);
    }

    @Override
    public List<AutoSelectABTip> getResultList(SearchData searchData, Context context) {
        List<AutoSelectABTip> abTipList;

        try {
            // The tip JSON is chosen by tip spacing, and the search criterion decides whether tips
            // are filtered by max speed or by max pressure.
            String tipJson = TipJsonFactory.getAutoModeTipsJson(context, searchData.getTipSpacing());
            AutoSelectTipFactory tipFactory = new AutoSelectTipFactory(tipJson);
            if (searchData.getSearchCriterion() == NozzleSearchCriterion.BY_SPEED) {
                abTipList = tipFactory.getABNozzlesByMaxSpeed(searchData.getApplicationRate(),
                        searchData.getMaxSpeed(), searchData.getMinDropletSize().getSize(),
                        searchData.getMaxDropletSize().getSize(), searchData.getTipSpacing(),
                        searchData.isMetric());
            } else {
                abTipList = tipFactory.getABNozzlesByMaxPressure(searchData.getApplicationRate(),
                        searchData.getPressure(), searchData.getMinDropletSize().getSize(),
                        searchData.getMaxDropletSize().getSize(), searchData.getTipSpacing(),
                        searchData.isMetric());
            }
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Error requesting automode result list", e);
            // Returns null instead of an empty list when the JSON cannot be read, so callers must
            // check for null.
            return null;
        }

        return abTipList;
    }

    @Override
    public String getDropletSizeWithKey(final String maxDropletSizeText) {
        // Looks up, through CommonUtils.findSubstring, the droplet entry that matches the given
        // text.
        return CommonUtils.findSubstring(maxDropletSizeText, dropletSize);
    }

    @Override
    public String getDefaultMinDropletSize() {
        // The default minimum is the fifth droplet entry and the default maximum is the last one,
        // so the default range covers index 4 to the end.
        return dropletSize[4];
    }

    @Override
    public String getDefaultMaxDropletSize() {
        return dropletSize[dropletSize.length - 1];
    }
}
