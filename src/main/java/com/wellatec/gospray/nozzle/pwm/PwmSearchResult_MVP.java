/*
 * Declares the contract between the search result screen, its data holder and the logic between
 * them. The presenter calls View methods to draw and navigate and Model methods to read and filter
 * results, while the view calls only Presenter methods.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;
import android.os.Bundle;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface PwmSearchResult_MVP {
    interface View {

        void showIndividualModeResultList(List<PWMTip> tips, SearchData searchData, int unitPreference, Context context);

        void showCombinedModeResultList(List<PWMTip> tips, SearchData searchData, int unitPreference, Context context);

        void showABModeResultList(List<List<PWMTip>> tipPairs, SearchData searchData, int unitPreference, Context context);

        /**
         * Called once for each droplet size found in the results; value says whether that size's
         * button should be enabled.
         */
        void setUpDropletSizeButton(String key, Boolean value);

        void goToTipDetail(Bundle bundle);

        void reloadTipList(List<PWMTip> tipList);

        void reloadTipPairList(List<List<PWMTip>> tipPairs);

        Context getViewContext();

    }

    interface Model {
        List<List<PWMTip>> getAbTipList();

        List<PWMTip> getTipList();

        int getPwmMode();

        SearchData getSearchData();

        /**
         * A null droplet size means no filter, and the full list is returned.
         */
        List<List<PWMTip>> getFilteredTipPairList(String dropletSize);

        List<PWMTip> getFilteredTipList(String dropletSize);

        /**
         * Entries map each droplet size present in the results to true.
         */
        Iterator<Map.Entry<String, Boolean>> getAvailableDropletSizes();

        int getSelectedUnitReading(Context context);
    }

    interface Presenter {

        void requestResultList();

        void goToTipDetail(PWMTip pwmTip);

        void updateList(String dropletSize);
    }
}
