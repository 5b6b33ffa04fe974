package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;

import com.wellatec.gospray.model.nozzlemodel.TipInfo;
import com.wellatec.gospray.nozzle.TipAdapter;

import java.util.List;

/**
 * Contract for the PWM nozzle detail screen, with the model, presenter and view split.
 */
interface PwmNozzleDetailMVP {

    /**
     * The pressure and flow-rate strings come back already formatted with their unit. getFeatures
     * and getExactApply return null when the nozzle family has no matching tip info entry.
     */
    interface Model {
        /**
         * Gets the tips of the nozzle family as adapters
         */
        List<TipAdapter> getListTips();

        /**
         * Gets nozzle flowRate
         */
        String getFlowRate();

        /**
         * Gets nozzle min pressure
         */
        String getMinPressure();

        /**
         * Gets nozzle max pressure
         */
        String getMaxPressure();

        /**
         * Gets min droplet size
         */
        String getMinDroplet();

        /**
         * Gets max droplet size
         */
        String getMaxDroplet();

        /**
         * Gets nozzle operating pressure
         */
        String getOperatingPressure();

        /**
         * Gets PWM feature
         */
        TipInfo.Features getFeatures();

        /**
         * Gets exact apply compatibility
         */
        TipInfo.ExactApply getExactApply();

        /**
         * Gets the selected unit of reading
         */
        int getSelectedUnit();

        /**
         * Gets the family name of a nozzle
         */
        String getFamilyName();

        /**
         * Gets the common use of a nozzle
         */
        String getCommonUse();
    }

    /**
     * Despite the get prefix, these methods return nothing; each pulls data from the model and
     * pushes it into the view.
     */
    interface Presenter {

        /**
         * Shows header details about nozzle
         */
        void getHeaderDetails();

        /**
         * Shows pwm feature
         */
        void getFeatures();

        /**
         * Shows exact apply compatibility of the nozzle
         */
        void getExactApplyCompatibility();

        /**
         * Shows performances list
         */
        void getPerformanceList();

        /**
         * Shows the web screen with the selected part
         */
        void goToBuy();
    }

    /**
     * setExactApplyCompatibility may receive null, because the presenter passes the model's value
     * through unchecked.
     */
    interface View {
        /**
         * Sets details about the nozzle into the header
         */
        void setDetails(final String familyName, final String nozzlePartName, final String operatingPressure,
                        final String minPressure, final String maxPressure, final String commonUse, final String flowRate,
                        final String maxDroplet, final String minDroplet);

        /**
         * Sets the PWM value in a view
         *
         * @param features pwm features
         */
        void setFeature(TipInfo.Features features);

        /**
         * Sets exact apply compatibility in a view
         *
         * @param exactApply exactApply model
         */
        void setExactApplyCompatibility(final TipInfo.ExactApply exactApply);

        /**
         * Sets nozzle performances model
         *
         * @param tips tip list of the nozzle family
         */
        void setPerformanceList(final List<TipAdapter> tips);

        /**
         * Shows the webview with the page of the part
         *
         * @param part part page url
         */
        void showBuyScreen(String part);

        /**
         * Used by the presenter to resolve string resources such as the part URL prefix.
         */
        Context getContext();
    }
}
