/*
 * Groups the three interfaces of the nozzle detail screen. View displays each section, Presenter
 * is asked by the view to fetch and push each section, and Model supplies the raw tip values. The
 * outer interface is package-private, so only this package can use it.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;

import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.nozzle.TipAdapter;

import java.util.List;

interface AutoModeNozzleDetailMVP {
    interface View {

        /**
         * Implementations receive these by position, so the order familyName, tipNumber,
         * pressures, commonUse, flowRate, then droplet sizes (down before up) must be kept.
         */
        void setDetails(final String familyName, final String tipNumber, final String requiredPressure, final String psiUp, final String psiDown,
                        final String commonUse, final String flowRate,
                        final String sizePsiDown, final String sizePsiUp);

        void setExactApplyCompatibility(final TipInfo.ExactApply compatibility);

        void setFeature(final TipInfo.Features features);

        void setPerformanceList(final List<TipAdapter> listTips);

        void setPwmPerformanceList(final List<TipAdapter> listTips);

        void hidePwmPerformanceList();

        /**
         * The presenter-facing context may be null when the view is detached from its activity.
         */
        Context getContext();

        void showBuyScreen(String buyUrl);
    }

    interface Presenter {

        void getHeaderDetails();

        void getFeatures();

        void getExactApplyCompatibility();

        void getPerformanceList();

        void goToBuy();
    }

    interface Model {

        String getFamilyName();

        String getAbovePressure();

        String getBelowPressure();

        String getRequiredPressure();

        String getCommonUse();

        String getFlowRate();

        String getAboveDroplet();

        String getBelowDroplet();

        TipInfo.ExactApply getExactApply();

        TipInfo.Features getFeatures();

        /**
         * Two separate lists, one for the general performance table and one for the PWM table.
         */
        List<TipAdapter> getListTips();

        List<TipAdapter> getPwmListTips();
    }
}
