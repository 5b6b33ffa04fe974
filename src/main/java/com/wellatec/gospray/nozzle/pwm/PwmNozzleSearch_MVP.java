/*
 * Declares the three contracts of the PWM nozzle search screen. The View shows selections and
 * reports what the user picked, the Presenter reacts to screen events, and the Model loads option
 * arrays, stores the unit choice and runs tip searches. The presenter sits between the other two
 * and holds one of each.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;

import java.util.List;

public interface PwmNozzleSearch_MVP {

    /**
     * The result-screen navigation and no-result dialog that the presenter calls are inherited
     * from PWMSearchResultView.
     */
    interface View extends PWMSearchResultView {

        Context getContext();

        String getSolutionDensity();

        /**
         * Tells whether the user is searching by droplet size or by pressure; several presenter
         * decisions branch on it.
         */
        NozzleSearchCriterion getSelectedNozzleSearchCriterion();

        String getDropletSizeSelection();

        String getPwmMode();

        /**
         * Receives the model's default droplet size, which may be null, and its default PWM mode,
         * in that order.
         */
        void resetPwmValues(String[] pwmValues);

        void clearSelectionText();

        void setMetreUnitReading(String tipSpacingSelection, String speedSelection,
                                 String appRateSelection, String solDensitySelection);

        void setUSTFUnitReading(String tipSpacingSelectionText, String speedSelectionText,
                                String appRateSelectionText, String solDensitySelectionText);

        void setDropletMode(String value);

        void setPressureMode(String value, String unit);

        void setTvDropletSizeText(int resId, NozzleSearchCriterion nozzleSearchCriterion);

        void setTvDropletSizeSelection(String dropletSize);

    }

    interface Presenter {

        void setSelectedUnitReading(int id);

        int getSelectedReadingUnit();

        void setUnitsAccordingToReadingSelected();

        String[] getWheelViewSelectionArray(int id);

        void setDropletSizeMode(boolean isDropletSize);

        void setPressureUnit();

        void checkIfDropletSizeMandatory();

        void requestProductList(String tipSpacingSelection, String speedSelection,
                                String appRateSelection, String pwmModeSelection,
                                String dropletSizePressureSelection);

    }

    interface Model {

        int getSelectedUnitReading();

        void setSelectedUnitReading(int id);

        /**
         * Loads the metric option arrays and returns four defaults: tip spacing, speed,
         * application rate and solution density; this or its US counterpart must run before other
         * unit-dependent calls.
         */
        String[] setMetreUnitReading();

        String[] setUSTFUnitReading();

        String[] getDefaultPwmValues();

        String getDropletSize(int index);

        String getPressure(int index);

        String getPressureUnit();

        /**
         * Returns the option array for a picker id; the two flags affect only the droplet-size
         * picker.
         */
        String[] getWheelViewSelectionArray(int id, boolean isSelectedDropletSizeCriterion,
                                            boolean isSelectedAAndBMode);

        SearchData getSearchResult(String tipSpacing, String maxSpeed, String applicationRate,
                                   String pwmMode, String dropletOrPressure,
                                   String solutionDensity);

        /**
         * Flat result list used for A_OR_B and COMBINED modes; empty when the tip data cannot be
         * read.
         */
        List<PWMTip> getFoundTipList(SearchData searchData);

        /**
         * Pairs of tips used for A_AND_B mode.
         */
        List<List<PWMTip>> getFoundTipPairList(SearchData searchData);

    }
}
