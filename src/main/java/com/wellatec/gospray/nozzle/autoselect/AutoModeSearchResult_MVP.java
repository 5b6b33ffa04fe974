/*
 * Groups the contracts of the auto-mode result screen. The model supplies the tip-pair list,
 * search data, size filtering, the saved unit choice and the droplet-size entries. The view
 * renders and navigates. The presenter reacts to list requests, tip selection and filter changes.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;
import android.os.Bundle;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface AutoModeSearchResult_MVP {
    interface Model {

        List<AutoSelectABTip> getAbTipList();
        SearchData getSearchData();
        List<AutoSelectABTip> getFilteredTipPairList(String dropletName);
        int getSelectedUnitReading(Context context);
        /**
         * Each entry's key is a droplet size name, and its value is passed straight to
         * setUpDropletSizeButton.
         */
        Iterator<Map.Entry<String, Boolean>> getAvailableDropletSizes();
    }

    interface View {

        void showResultList(List<AutoSelectABTip> autoSelectABTipList, SearchData searchData, int selectedUnitReading, Context context);

        void reloadTipPairList(List<AutoSelectABTip> filteredTipPairList);

        void goToTipDetail(Bundle arguments);

        void setUpDropletSizeButton(String dropletSize, Boolean lastItem);

        Context getViewContext();
    }

    interface Presenter {
        void requestResultList();
        void goToTipDetail(AutoSelectTip selectedABTip);
        void updateList(String itemName);
    }
}
