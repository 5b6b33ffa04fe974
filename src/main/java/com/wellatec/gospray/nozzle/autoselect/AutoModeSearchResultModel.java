/*
 * Holds an auto-mode search result taken from a Bundle: the search data and the A/B tip-pair list.
 * At construction it gathers every min and max droplet size of either tip in each pair, which the
 * presenter turns into filter buttons. On request it filters the pairs by one size. It also reads
 * the saved unit-reading choice.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutoModeSearchResultModel implements AutoModeSearchResult_MVP.Model {

    static final String SEARCH_DATA = "searchData";
    static final String RESULT_LIST = "resultList";
    private SearchData searchData;
    private List<AutoSelectABTip> abTipList;
    /**
     * Keys are distinct droplet size names, each value put in is true, and iteration order is
     * unspecified.
     */
    private HashMap<String, Boolean> availableDropletSizeMap;

    public AutoModeSearchResultModel(Bundle arguments) {
        availableDropletSizeMap = new HashMap<>();
        // The Bundle must carry the pair list under RESULT_LIST, since the size map is built from
        // it at once.
        searchData = (SearchData) arguments.getSerializable(SEARCH_DATA);
        abTipList = (List<AutoSelectABTip>) arguments.getSerializable(RESULT_LIST);
        getAvailableDropletsForTipList(abTipList);
    }

    @Override
    public List<AutoSelectABTip> getAbTipList() {
        return abTipList;
    }

    @Override
    public SearchData getSearchData() {
        return searchData;
    }

    @Override
    public List<AutoSelectABTip> getFilteredTipPairList(String dropletName){
        // No filter returns the stored list itself, not a copy.
        if(dropletName == null ) {
            return abTipList;
        }
        List<AutoSelectABTip> tipPairList = new ArrayList<>();
        for (AutoSelectABTip abTip : abTipList) {
            // && binds before ||, so a pair passes when both tips have the chosen min size, or
            // both have it as max size; tip A min "S1" with tip B min "S2" fails the first test.
            if (abTip.getTipB().getMinDropletSize().equals(dropletName) && abTip.getTipA().getMinDropletSize().equals(dropletName) ||
                abTip.getTipB().getMaxDropletSize().equals(dropletName)  && abTip.getTipA().getMaxDropletSize().equals(dropletName)   ) {
                tipPairList.add(abTip);
            }
        }
        return tipPairList;
    }

    public int getSelectedUnitReading(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.sp_reading_selection_autoselect),0);
    }

    public Iterator<Map.Entry<String, Boolean>> getAvailableDropletSizes(){
        return availableDropletSizeMap.entrySet().iterator();
    }

    private void getAvailableDropletsForTipList(List<AutoSelectABTip> abTipList) {
        for (Iterator i = abTipList.iterator(); i.hasNext(); ) {
            AutoSelectABTip tipPair = (AutoSelectABTip)i.next();
            // Sizes repeated across pairs collapse to one key.
            availableDropletSizeMap.put(tipPair.getTipA().getMaxDropletSize(),true);
            availableDropletSizeMap.put(tipPair.getTipB().getMaxDropletSize(),true);
            availableDropletSizeMap.put(tipPair.getTipA().getMinDropletSize(),true);
            availableDropletSizeMap.put(tipPair.getTipB().getMinDropletSize(),true);
        }
    }

}
