/*
 * Builds the values shown on the detail screen for one auto-mode spray tip. The constructor reads
 * the auto-mode JSON for the searched tip spacing and keeps one AutoSelectTip per pressure row of
 * the same tip size that has a droplet size for the selected family. The neighbour getters scan
 * that list for the nearest lower and higher rows. Family text, features and compatibility come
 * from the shared TipInfo list, matched by family name. Flow rate and PWM rows are computed from
 * the spacing, application rate and unit system in SearchData, and each value is returned as a
 * display string or adapter.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;
import android.util.Log;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTipFactory;
import com.wellatec.gospray.model.nozzlemodel.NozzleAutoSelect;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.PWMTipFactory;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.model.nozzlemodel.TipInfoList;
import com.wellatec.gospray.model.nozzlemodel.TipJsonFactory;
import com.wellatec.gospray.nozzle.TipAdapter;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AutoModeNozzleDetailModel implements AutoModeNozzleDetailMVP.Model {

    /**
     * Bundle key under which the presenter reads the selected tip, so both classes use the same
     * key.
     */
    static final String AUTO_MODE_TIP = "autoModeTip";

    private AutoSelectTip tip;
    private Context context;
    /**
     * The neighbour lookups take the first match from the end or from the start, so their results
     * depend on the order getNozzlesByTip returns.
     */
    private List<AutoSelectTip> autoSelectTips;
    private SearchData searchData;

    AutoModeNozzleDetailModel(AutoSelectTip tip, Context context, SearchData searchData) {
        this.tip = tip;
        this.context = context;
        this.searchData = searchData;
        // Loaded eagerly, so tip and searchData must be assigned first, because getTips reads both
        // fields.
        autoSelectTips = getTips();
    }

    @Override
    public String getFamilyName() {
        // Stays null when no family matches; the loop does not break, so the last matching entry
        // wins.
        String familyDescription = null;

        TipInfo[] tipInfos = TipInfoList.getTipInfoList(context);
        for (TipInfo tipInfo : tipInfos) {
            if (tip.getFamily().equals(tipInfo.getFamilyName())) {
                familyDescription = tipInfo.getFamilyDescription();
            }
        }

        return familyDescription + " " + context.getString(R.string.spray_tip_text);
    }

    @Override
    public String getCommonUse() {
        String commonUse = null;

        TipInfo[] tipInfos = TipInfoList.getTipInfoList(context);
        for (TipInfo  tipInfo : tipInfos) {
            if (tip.getFamily().equals(tipInfo.getFamilyName())) {
                commonUse = tipInfo.getCommonUse();
            }
        }
        // As in getFamilyName, the last matching TipInfo wins, and the result is null when none
        // matches.
        return commonUse;
    }

    @Override
    public String getFlowRate() {
        DecimalFormat df = new DecimalFormat("#.##");
        // SearchData stores spacing and rate as strings, and parseDouble throws
        // NumberFormatException on non-numeric text.
        double tipSpacing = Double.parseDouble(searchData.getTipSpacing());
        // The flow is computed at the selected tip's maximum speed.
        double speed = tip.getMaxSpeed();
        double rate = Double.parseDouble(searchData.getApplicationRate());
        String unit = searchData.isMetric() ? context.getString(R.string.flow_rate_unit_lpm) : context.getString(R.string.flow_rate_unit_gpm);
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 0.5 prints as
        // "0.5" and 1.236 prints as "1.24", followed by the unit.
        String flow = String.format("%s %s", df.format(NozzleUtil.getAutoModeTipFlowRate(tipSpacing, speed, rate, searchData.isMetric())), unit);
        return flow;
    }

    @Override
    public String getBelowDroplet() {
        String droplet = null;
        List<AutoSelectTip> autoSelectTips = this.autoSelectTips;
        // Walks backwards and takes the first row whose minimum pressure is below the tip's, which
        // is the last such row in list order; null when none. For a tip at 40 and rows 30, 35, 45,
        // the 35 row supplies the droplet.
        for (int i = autoSelectTips.size() - 1; i >= 0; i--) {
            AutoSelectTip tipFromlist = autoSelectTips.get(i);
            if (tipFromlist.getMinPressure() < tip.getMinPressure()) {
                droplet = tipFromlist.getMinDropletSize();
                break;
            }
        }
        return droplet;
    }

    @Override
    public String getAboveDroplet() {
        String droplet = null;
        List<AutoSelectTip> autoSelectTips = this.autoSelectTips;
        // Walks forward to the first row whose maximum pressure exceeds the tip's; for a tip at 40
        // and rows 30, 45, 60, the 45 row is used, and null results when none qualify.
        for (int i = 0; i < autoSelectTips.size(); i++) {
            AutoSelectTip tipFromlist = autoSelectTips.get(i);
            if (tipFromlist.getMaxPressure() > tip.getMaxPressure()) {
                droplet = tipFromlist.getMinDropletSize();
                break;
            }
        }
        return droplet;
    }

    @Override
    public String getBelowPressure() {
        String pressureFormatted = "";
        List<AutoSelectTip> autoSelectTips = this.autoSelectTips;
        for (int i = autoSelectTips.size() - 1; i >= 0; i--) {
            AutoSelectTip tipFromList = autoSelectTips.get(i);
            if (tipFromList.getMinPressure() < tip.getMinPressure()) {
                pressureFormatted = getPressureFormatted(tipFromList);
                break;
            }
        }
        // An empty string means no neighbour was found and is shown as the localized not-available
        // text.
        return pressureFormatted.isEmpty() ? context.getString(R.string.na) : pressureFormatted;
    }

    @Override
    public String getAbovePressure() {
        String pressureFormatted = "";
        List<AutoSelectTip> autoSelectTips = this.autoSelectTips;
        for (int i = 0; i < autoSelectTips.size(); i++) {
            AutoSelectTip tipFromList = autoSelectTips.get(i);
            if (tipFromList.getMaxPressure() > tip.getMaxPressure()) {
                pressureFormatted = getPressureFormatted(tipFromList);
                break;
            }
        }
        return pressureFormatted.isEmpty() ? context.getString(R.string.na) : pressureFormatted;
    }

    @Override
    public String getRequiredPressure() {
        String pressure = NozzleUtil.getRequiredPressureString(tip);
        int unit = searchData.isMetric() ? R.string.bar : R.string.psi;
        // For imperial units ".0" is removed, so "40.0" becomes "40" and then "40 psi"; metric
        // values keep their decimals.
        pressure = !searchData.isMetric() ? pressure.replace(".0", ""):pressure;
        pressure = String.format(Locale.getDefault(), "%s %s", pressure, context.getString(unit));
        return pressure;
    }

    @Override
    public TipInfo.Features getFeatures() {
        // Unlike the text getters, this stops at the first matching family.
        TipInfo.Features features = null;

        TipInfo[] tipInfos = TipInfoList.getTipInfoList(context);
        for (TipInfo tipInfo : tipInfos) {
            if (tip.getFamily().equals(tipInfo.getFamilyName())) {
                features = tipInfo.getFeatures();
                break;
            }
        }
        return features;
    }

    @Override
    public TipInfo.ExactApply getExactApply() {
        TipInfo.ExactApply exactApply = null;

        TipInfo[] tipInfos = TipInfoList.getTipInfoList(context);
        for (TipInfo tipInfo : tipInfos) {
            if (tip.getFamily().equals(tipInfo.getFamilyName())) {
                exactApply = tipInfo.getExactApply();
                break;
            }
        }
        return exactApply;
    }

    @Override
    public List<TipAdapter> getPwmListTips() {
        List<TipAdapter> tips = new ArrayList<>();
        List<PWMTip> pwmTips = null;
        try {
            // The PWM data is also chosen by tip spacing; an IOException is logged and leaves
            // pwmTips null, so an empty list is returned.
            String json = TipJsonFactory.getPwmTipsJson(context, searchData.getTipSpacing());
            PWMTipFactory pf = new PWMTipFactory(json, searchData.isMetric());
            // The tip size is scaled by 100 for this lookup, so 0.2 is passed as 20.0, and the
            // result is then narrowed to the selected family.
            pwmTips = pf.getTipsByFamilyName(pf.getNozzlesByTip(searchData.getApplicationRate(), tip.getTip() * 100.0), tip.getFamily());
        } catch (IOException e) {
            Log.e(AutoModeNozzleDetailFragment.class.getSimpleName(), "Error parsing PWM Tips json", e);
        }

        if (pwmTips != null && !pwmTips.isEmpty()) {
            for (PWMTip pwmTip : pwmTips) {
                TipAdapter tipAdapter = new TipAdapter(pwmTip, searchData.isMetric());
                tips.add(tipAdapter);
            }
        }
        return tips;
    }

    @Override
    public List<TipAdapter> getListTips() {
        List<TipAdapter> tips = new ArrayList<>();
        // One adapter per constructor-built row, in the same order.
        for (AutoSelectTip autoSelectTip : autoSelectTips) {
            TipAdapter tipAdapter = new TipAdapter(autoSelectTip, searchData.isMetric());
            tips.add(tipAdapter);
        }
        return tips;
    }

    /**
     * Formats the row's maximum pressure with its unit: 45.0 becomes "45 psi" for imperial, and
     * 3.0 stays "3.0 bar" for metric.
     */
    private String getPressureFormatted(AutoSelectTip autoSelectTip) {
        String minPressure = String.valueOf(autoSelectTip.getMaxPressure());
        int unit = searchData.isMetric() ? R.string.bar : R.string.psi;
        minPressure = !searchData.isMetric() ? minPressure.replace(".0", "") : minPressure;
        StringBuilder pressureFormatted = new StringBuilder()
                .append(minPressure)
                .append(" ")
                .append(context.getString(unit));
        return pressureFormatted.toString();
    }

    private List<AutoSelectTip> getTips() {
        List<AutoSelectTip> tipsFormatted = new ArrayList<>();
        // Starts empty, so a failed JSON read yields an empty list rather than null.
        List<NozzleAutoSelect> tips = new ArrayList<>();
        try {
            String json = TipJsonFactory.getAutoModeTipsJson(context, searchData.getTipSpacing());
            AutoSelectTipFactory nf = new AutoSelectTipFactory(json);
            tips = nf.getNozzlesByTip(tip.getTip());
        } catch (IOException e) {
            Log.e(AutoModeNozzleDetailModel.class.getSimpleName(), "Error parsing Tips json", e);
        }

        // The loop variable shadows the field, so this.tip below refers to the selected tip.
        for (NozzleAutoSelect tip : tips) {

            String droplet = tip.getDropletSizeMap().get(this.tip.getFamily());
            // Rows without a droplet size for the family are skipped, so the list holds only
            // pressures at which this family has a rating.
            if (droplet == null || droplet.isEmpty()) {
                continue;
            }

            // Min and max droplet both take the family droplet, min and max pressure both take the
            // row pressure, and the last two arguments both take the application-rate map value
            // for the searched rate.
            AutoSelectTip autoSelectTip = new AutoSelectTip(tip.getTip(), this.tip.getFamily(), null, droplet, droplet, tip.getPressure(), tip.getPressure(), tip.getApplicationRateMap().get(searchData.getApplicationRate()), tip.getApplicationRateMap().get(searchData.getApplicationRate()));
            autoSelectTip.setFlowRate(tip.getFlow());
            tipsFormatted.add(autoSelectTip);
        }
        return tipsFormatted;
    }

}
