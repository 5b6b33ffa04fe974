/*
 * Supplies the text and data shown on a PWM nozzle's detail screen, built from one selected tip
 * and the search it came from. On construction it loads the tip's family: tips with the same
 * nozzle size and application rate for the searched tip spacing. It then derives a pressure and
 * droplet-size range around the selected tip's pressure. Family description, common use, features
 * and ExactApply data are looked up by nozzle name in the TipInfo list. Pressures and flow rate
 * are formatted with metric or US units according to the search's metric flag.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.NozzleChild;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.PWMTipFactory;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.model.nozzlemodel.TipInfoList;
import com.wellatec.gospray.model.nozzlemodel.TipJsonFactory;
import com.wellatec.gospray.nozzle.TipAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class PwmNozzleDetailModel implements PwmNozzleDetailMVP.Model {

    private PWMTip tip;
    private Context context;
    private SearchData searchData;
    private double minPressure;
    private String minDropletSize;
    private double maxPressure;
    private String maxDropletSize;
    private List<PWMTip> tipFamilyList;

    PwmNozzleDetailModel(PWMTip tip, Context context, SearchData searchData) {
        this.tip = tip;
        this.context = context;
        this.searchData = searchData;
        // The family list must be loaded before calculateMinAndMaxPressure reads it, and that
        // calculation needs at least one tip.
        tipFamilyList = getTips();
        calculateMinAndMaxPressure();
    }

    @Override
    public String getFamilyName() {
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        String description = null;
        // Scans every entry without stopping, so the last entry whose family name matches wins.
        for (TipInfo tipInfo : tipInfoList) {
            if (tip.getNozzleName().equals(tipInfo.getFamilyName())) {
                description = tipInfo.getFamilyDescription();
            }
        }
        return description + " " + context.getString(R.string.spray_tip_text);
    }

    @Override
    public String getCommonUse() {
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        String commonUse = null;
        for (TipInfo tipInfo : tipInfoList) {
            if (tip.getNozzleName().equals(tipInfo.getFamilyName())) {
                commonUse = tipInfo.getCommonUse();
            }
        }
        return commonUse;
    }

    @Override
    public String getFlowRate() {
        DecimalFormat df = new DecimalFormat("#.##");
        String unit;
        if (searchData.isMetric()) {
            unit = context.getString(R.string.flow_rate_unit_lpm);
        } else {
            unit = context.getString(R.string.flow_rate_unit_gpm);
        }
        // For example, a flow rate of 0.456 formats as 0.46 followed by the unit, and trailing
        // zeros are dropped, so 2.0 shows as 2.
        return String.format("%s %s", df.format(tip.getFlowRate()), unit);
    }

    @Override
    public int getSelectedUnit() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when nothing is stored under the PWM reading key.
        return prefs.getInt(context.getString(R.string.sp_reading_selection_pwm), 0);
    }

    @Override
    public String getOperatingPressure() {
        return getFormattedPressure(searchData.isMetric(), tip.getPressure(), context);
    }

    @Override
    public TipInfo.Features getFeatures() {
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        // Returns the first matching entry's features, or null when no family name matches; the
        // presenter skips the view update on null.
        for (TipInfo tempTip : tipInfoList) {
            if (tip.getNozzleName().equals(tempTip.getFamilyName())) {
                return tempTip.getFeatures();
            }
        }
        return null;
    }

    @Override
    public TipInfo.ExactApply getExactApply() {
        TipInfo[] tipInfoList = TipInfoList.getTipInfoList(context);
        for (TipInfo tempTip : tipInfoList) {
            if (tip.getNozzleName().equals(tempTip.getFamilyName())) {
                return tempTip.getExactApply();
            }
        }
        return null;
    }

    @Override
    public String getMinPressure() {
        return getFormattedPressure(searchData.isMetric(), minPressure, context);
    }

    @Override
    public String getMaxPressure() {
        return getFormattedPressure(searchData.isMetric(), maxPressure, context);
    }

    @Override
    public String getMinDroplet() {
        return minDropletSize;
    }

    @Override
    public String getMaxDroplet() {
        return maxDropletSize;
    }

    /**
     * Treats the family list as ordered by rising pressure. minPressure becomes the highest entry
     * below the tip's pressure and maxPressure the lowest entry above it, each falling back to the
     * list's ends. E.g. pressures 1,2,3,4,5 with the tip at 3: the upward scan takes 2 then stops
     * at 3, the downward scan takes 4 then stops at 3, giving 2 and 4. Each droplet size comes
     * from the same entry as its pressure.
     */
    private void calculateMinAndMaxPressure() {
        minPressure = tipFamilyList.get(0).getPressure(); //first is the minimum
        minDropletSize = tipFamilyList.get(0).getDropletSize();
        // The upward scan stops short of the last index and the downward scan stays above index 0,
        // so each only replaces its starting value with an interior entry.
        for (int i = 1; i < tipFamilyList.size() - 1; i++) {
            if (tip.getPressure() > tipFamilyList.get(i).getPressure()) {
                minPressure = tipFamilyList.get(i).getPressure();
                minDropletSize = tipFamilyList.get(i).getDropletSize();
            } else break;
        }
        maxPressure = tipFamilyList.get(tipFamilyList.size() - 1).getPressure(); //last is the maximum
        maxDropletSize = tipFamilyList.get(tipFamilyList.size() - 1).getDropletSize();
        for (int i = tipFamilyList.size() - 2; i >= 1; i--) {
            if (tip.getPressure() < tipFamilyList.get(i).getPressure()) {
                maxPressure = tipFamilyList.get(i).getPressure();
                maxDropletSize = tipFamilyList.get(i).getDropletSize();
            } else break;
        }
    }

    @Override
    public List<TipAdapter> getListTips() {
        List<TipAdapter> listTips = new ArrayList<>();
        for (PWMTip tip : tipFamilyList) {
            listTips.add(new TipAdapter(tip, searchData.isMetric()));
        }
        return listTips;
    }

    public List<PWMTip> getTips() {
        // Loads the PWM JSON for the searched tip spacing and keeps nozzles matching the
        // application rate and this tip's nozzle size parsed as a number. It then narrows the
        // result to this tip's family. An IOException is logged and leaves the list empty.
        List<PWMTip> tips = new ArrayList<>();
        String rawJson;
        try {
            rawJson = TipJsonFactory.getPwmTipsJson(context, searchData.getTipSpacing());
            PWMTipFactory tipFactory = new PWMTipFactory(rawJson, searchData.isMetric());
            List<NozzleChild> nozzlesByTip = tipFactory.getNozzlesByTip(searchData.getApplicationRate(),
                    Double.parseDouble(tip.getNozzleTip()));
            tips = tipFactory.getTipsByFamilyName(nozzlesByTip, tip.getNozzleName());
        } catch (IOException e) {
            Log.e(PwmNozzleDetailModel.class.getSimpleName(), "Error parsing PWM Tips json", e);
        }
        return tips;
    }

    /**
     * Metric pressures keep their decimals, e.g. 2.5 gives 2.5 bar. US pressures are truncated to
     * whole psi, e.g. 40.7 gives 40 psi.
     */
    private String getFormattedPressure(final boolean isMetric, final double pressure, final Context context) {
        String formatPressure;
        if (isMetric) {
            formatPressure = String.valueOf(pressure);
        } else {
            formatPressure = String.valueOf((int) pressure);
        }
        return String.format(Locale.getDefault(), "%s %s", formatPressure, context.getString(
                isMetric ? R.string.bar : R.string.psi));
    }
}
