/*
 * Declares the three roles of the auto-mode nozzle search screen and the calls allowed between
 * them: the view calls the presenter, and the presenter calls the view and the model. The view
 * also extends AutoModeSearchResultView and ContextView. Those two parent interfaces supply calls
 * the presenter uses but this interface does not declare, such as getContext.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.ContextView;
import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;

import java.util.List;

public interface AutoModeNozzleSearch_MVP {

    //View To Presenter
    interface Presenter {
        void setSelectedUnitReading(int id);

        void setUnitsAccordingToReadingSelected();

        void setMinDropletSizeSelection(String selectedValue);

        void setMaxDropletSizeSelection(String selectedValue);

        /**
         * The presenter implements these three inputs as minimum temperature, maximum temperature
         * and maximum wind, in that order, despite the names here.
         */
        void requestProductList(String inputTemperature, String inputHumidity, String inputWind);

        void setSpeedPressure(int speedPressure);

        void setSpeedPressureValue(int selectedPressureValue);

        int getSelectedReadingUnit();

        /**
         * The presenter passes this count on to the model unchanged, together with the current
         * criterion and both droplet texts.
         */
        String[] getWheelViewSelectionArray(int maxLimit);
    }

    //Presenter To View
    interface View extends AutoModeSearchResultView, ContextView {

        /**
         * The four strings arrive in the order of indices 0 to 3 of the model's unit array.
         */
        void setMetreUnitReading(String s, String s1, String s2, String s3);

        void setUSTFUnitReading(String s, String s1, String s2, String s3);

        /**
         * The unit is passed as an int id, while the value is already formatted as text.
         */
        void setSpeedOrPressureUnitValue(int speedPressureUnitId, String speedPressureValue);

        void setSpeedOrPressure(int speedPressure,NozzleSearchCriterion nozzleSearchCriterion);

        void setMinDropletSizeValue(String value);

        void setMaxDropletSizeValue(String value);

        void setSolutionDensitySelectionValue(String selectedValue);

        NozzleSearchCriterion getSelectedNozzleSearchCriterion();

        String getMinDropletSize();

        String getMaxDropletSize();

        String getSolutionDensity();

        void clearSelectionText();
    }

    //Presenter To Model
    interface Model {

        void setSelectedUnitReading(int id);

        int getSelectedUnitReading();

        String getDefaultMinDropletSize();

        String getDefaultMaxDropletSize();

        String getSpeedOrPressureValue(NozzleSearchCriterion nozzleSearchCriterion);

        /**
         * The presenter uses this overload when the user picks a wheel position. The one-argument
         * form is used when the criterion or unit changes.
         */
        String getSpeedOrPressureValue(int newPosition, NozzleSearchCriterion nozzleSearchCriterion);

        int getSpeedOrPressureUnit(NozzleSearchCriterion nozzleSearchCriterion);

        int getSpeedOrPressure(NozzleSearchCriterion nozzleSearchCriterion);

        String getDropletSizeWithKey(String mDropLetValue);

        /**
         * Both unit methods return an array that the presenter reads at indices 0 to 3.
         */
        String[] setUSTFUnitReading();

        String[] setMetreUnitReading();

        String[] getWheelViewSelectionArray(int selectedValue, NozzleSearchCriterion nozzleSearchCriterion, String minDroplet, String maxDroplet);

        /**
         * The droplets arrive already built from model keys, and the density is only the first
         * number taken from the view's text.
         */
        SearchData getSearchResult(String minTemp, String maxTemp, String maxWind, NozzleSearchCriterion nozzleSearchCriterion, String densityValue, Droplet minDroplet, Droplet maxDroplet);

        List<AutoSelectABTip> getResultList(SearchData searchData, Context context);
    }
}
