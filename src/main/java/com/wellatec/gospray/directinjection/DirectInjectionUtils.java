/*
 * Keeps one shared instance that stores a list of strings in SharedPreferences as a single JSON
 * string under a fixed key, reads it back and removes it. It also holds threshold values in
 * standard and imperial pairs, and key names for options and units. The editor field is replaced
 * on every write, so no state carries over between calls.
 */
package com.wellatec.gospray.directinjection;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DirectInjectionUtils {

    private String PREF_SELECTED_VALUES = "pref.selected.values";

    private static DirectInjectionUtils diUtils;

    public static final int APP_RATE_THRESHOLD_STANDARD = 200;
    public static final int APP_RATE_THRESHOLD_IMPERIAL = 15;
    public static final int VEHICLE_SPEED_THRESHOLD_STANDARD = 25;
    public static final int VEHICLE_SPEED_THRESHOLD_IMPERIAL = 42;
    public static final String OPTION_AREA="option_area";
    public static final String OPTION_PRODUCT_RATE="option_product_rate";
    public static final String OPTION_UNITS="option_units";
    public static final String UNIT_TYPE="unitType";
    public static final String UNIT_VALUE="unitValue";
    public static final String isStandard = "isStandard";

    private SharedPreferences.Editor edit;

    private DirectInjectionUtils() {
    }

    public static DirectInjectionUtils getInstance(){
        // Created lazily on the first call; later calls return the same object.
        if(diUtils == null) {
            diUtils = new DirectInjectionUtils();
        }
        return diUtils;
    }

    public void storeSelectedValues(SharedPreferences sharedPrefs, ArrayList<String> valueToStore){
        edit = sharedPrefs.edit();
        Gson gson = new Gson();
        // The whole list becomes one JSON array string, so each store replaces the previous list
        // rather than adding to it.
        String selectedValue = gson.toJson(valueToStore);
        edit.putString(PREF_SELECTED_VALUES, selectedValue);
        // commit writes to disk before returning; its success result is not checked.
        edit.commit();
    }

    public ArrayList<String> getStoredValues(SharedPreferences sharedPrefs) {
        ArrayList<String> confList = new ArrayList<String>();
        Gson gson = new Gson();
        // With nothing stored, the lookup yields an empty string, which Gson parses to null rather
        // than to an empty list, so callers get null.
        String storedValue = sharedPrefs.getString(PREF_SELECTED_VALUES, "");
        confList = gson.fromJson(storedValue, new TypeToken<List<String>>() {}.getType());
        return confList;
    }

    public void clearUserSelectedValues(SharedPreferences sharedPrefs) {
        edit = sharedPrefs.edit();
        edit.remove(PREF_SELECTED_VALUES);
        edit.commit();
    }
}
