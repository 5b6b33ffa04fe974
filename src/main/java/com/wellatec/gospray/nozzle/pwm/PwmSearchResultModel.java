/*
 * Holds the search results unpacked from the fragment arguments and answers the presenter's
 * queries about them. The constructor reads the mode first. It then fills either the single-tip
 * list or the tip-pair list, leaving the other null, and records every droplet size the results
 * contain. Filtering by droplet size always starts from the stored full list, and the unit choice
 * comes from default shared preferences.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PwmSearchResultModel implements PwmSearchResult_MVP.Model {
    /**
     * Argument keys and mode numbers shared with the fragment factory; the presenter compares
     * against the mode ints 0, 1 and 2.
     */
    static final String RESULT_LIST = "resultList";
    static final String PWM_MODE = "pwmMode";
    static final String SEARCH_DATA = "searchData";
    static final int INDIVIDUAL = 0;
    static final int COMBINED = 1;
    static final int AB = 2;

    private List<PWMTip> tipList;
    private List<List<PWMTip>> abTipList;
    private SearchData searchData;
    private int pwmMode;
    /**
     * Keys are the distinct droplet sizes present in the results; every stored value is true.
     */
    private HashMap<String, Boolean> availableDropletSizeMap = new HashMap<>();

    public PwmSearchResultModel(Bundle args) {
        searchData = (SearchData) args.getSerializable(SEARCH_DATA);
        pwmMode = args.getInt(PWM_MODE);
        // Only AB mode stores pairs. Individual and combined mode both store a flat list, so
        // getAbTipList returns null for them and getTipList returns null in AB mode.
        if (pwmMode == AB) {
            abTipList = (List<List<PWMTip>>) args.getSerializable(RESULT_LIST);
            getAvailableDropletsForTipListLits(abTipList);
        } else {
            tipList = (List<PWMTip>) args.getSerializable(RESULT_LIST);
            getAvailableDropletsForTipList(tipList);
        }
    }

    @Override
    public List<List<PWMTip>> getAbTipList() {
        return abTipList;
    }

    @Override
    public List<PWMTip> getTipList() {
        return tipList;
    }

    @Override
    public int getPwmMode() {
        return pwmMode;
    }

    @Override
    public SearchData getSearchData() {
        return searchData;
    }

    /**
     * A null size returns the stored list itself, not a copy. Otherwise a pair is kept if any of
     * its tips has the size, and the break stops a pair with two matching tips from being added
     * twice. For example, filtering "C" over [M,C], [C,C], [M,M] gives [M,C], [C,C].
     */
    @Override
    public List<List<PWMTip>> getFilteredTipPairList(String dropletSize) {
        if (dropletSize == null) {
            return abTipList;
        } else {
            List<List<PWMTip>> filteredList = new ArrayList<>();
            for (List<PWMTip> tipPair : abTipList) {
                for (PWMTip tip : tipPair) {
                    if (tip.getDropletSize().equals(dropletSize)) {
                        filteredList.add(tipPair);
                        break;
                    }
                }
            }
            return filteredList;
        }
    }

    /**
     * A null size returns the stored list itself. Otherwise it builds a new list of the matching
     * tips in stored order; matching uses equals, so it is case-sensitive, and a tip whose size is
     * null throws NullPointerException.
     */
    @Override
    public List<PWMTip> getFilteredTipList(String dropletSize) {
        if (dropletSize == null) {
            return tipList;
        } else {
            List<PWMTip> filteredList = new ArrayList<>();
            for (PWMTip tip : tipList) {
                if (tip.getDropletSize().equals(dropletSize)) {
                    filteredList.add(tip);
                }
            }
            return filteredList;
        }
    }


    /**
     * Duplicate sizes collapse into one key, so three tips of size F give a single F entry.
     */
    private void getAvailableDropletsForTipList(List<PWMTip> tips) {
        for (PWMTip tip : tips) {
            availableDropletSizeMap.put(tip.getDropletSize(), true);
        }
    }

    /**
     * Every tip of every pair counts, so a size seen only as the second tip of a pair still gets a
     * button.
     */
    private void getAvailableDropletsForTipListLits(List<List<PWMTip>> tipPairs) {
        for (List<PWMTip> tip : tipPairs) {
            getAvailableDropletsForTipList(tip);
        }
    }


    /**
     * Iterates the live HashMap entries, which come in no fixed order.
     */
    @Override
    public Iterator<Map.Entry<String, Boolean>> getAvailableDropletSizes() {
        return availableDropletSizeMap.entrySet().iterator();
    }

    /**
     * Reads the saved unit index for PWM readings and falls back to 0 when none has been saved.
     */
    @Override
    public int getSelectedUnitReading(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int selectedUnitPos = sharedPreferences.getInt(context.getString(R.string.sp_reading_selection_pwm), 0);
        return selectedUnitPos;
    }
}
