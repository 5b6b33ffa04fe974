package com.wellatec.gospray.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellatec.gospray.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sorts fault codes and keeps a recently viewed list, stored in private preferences as one
 * comma-joined string.
 */
public class DTCLookupUtility {

	private static final String PREFS_WELLATEC_DTC = "WellatecDTCErrorPrefs";
	private static final String KEY_DTC_HISTORY = "DTCLookupRecentlyViewed";
	/**
	 * A code that contains a comma would come back as separate entries.
	 */
	private static final String ARRAY_DELIMITER = ",";
	
	/**
	 * Example: Input List: {'1.2','2.1.1','12.3','1.2.2'}
	 * Output List: {'1.2','1.2.2','2.1.1','12.3'}
	 * 
	 * The sorting algorithm takes an input list of fault codes,
     * looks for largest number of digits in the full complement
     * of input codes, and then does a left-pad with zeros on
     * all of the input strings that need it to bring them up 
     * to the same length as the longest number of digits.
     * ex: (input codes 1.2.3 and 200.11.3 become 001.2.3 and 200.11.3)
	 */
	public static List<String> sortErrorCodes(List<String> listIn) {
		List<String> tempSortList = new ArrayList<String>(listIn);
		int maxId = 0;
		for (String item : tempSortList) {
			// Every code must contain '.', otherwise substring(0, -1) throws.
			String id = item.substring(0, item.indexOf('.'));
			if (id.length() > maxId){
                maxId = id.length();
            }
		}
		List<String> zeroPaddedList = new ArrayList<String>();
		for (String strIn : tempSortList) {
			String idStr = strIn.substring(0, strIn.indexOf('.'));
			char[] zeroArray = new char[maxId - idStr.length()];
			Arrays.fill(zeroArray, '0');
			StringBuilder sb = new StringBuilder();
			sb.append(zeroArray);
			sb.append(strIn);
			zeroPaddedList.add(sb.toString());
		}
		// Padding makes text order match numeric order for the first segment only. Later segments
		// compare as text, so "1.10" sorts before "1.2".
		List<String> unsortedPaddedList = new ArrayList<String>(zeroPaddedList);
		Collections.sort(zeroPaddedList);
		List<String> retList = new ArrayList<String>();
		for (String strIn : zeroPaddedList) {
			// Looks up the original code that produced this padded string.
			int originalIndex = unsortedPaddedList.indexOf(strIn);
			unsortedPaddedList.set(originalIndex, null);
			String newStr = tempSortList.get(originalIndex);
			retList.add(newStr);
		}
		return retList;
	}

	/**
	 * Returns null when nothing is saved, otherwise a modifiable list.
	 */
	public static List<String> getRecentlyViewedCodes(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_WELLATEC_DTC, Context.MODE_PRIVATE);
		String saveHistory = sp.getString(KEY_DTC_HISTORY, null);
		if (saveHistory != null) {
			List<String> retList = new ArrayList<String>(Arrays.asList(saveHistory.split(ARRAY_DELIMITER)));
			return retList;
		}
		return null;
	}
	
	public static void addRecentlyViewedCode(Context context, String errorCode) {
		if (TextUtils.isEmpty(errorCode)){
            return;
        }
		
		int maxCount = context.getResources().getInteger(R.integer.dtc_lookup_max_history);
		List<String> history = getRecentlyViewedCodes(context);
		if (history == null) {
			history = new ArrayList<String>();
		} else {
			int size = history.size();
			if (size >= maxCount && !history.contains(errorCode)) {
				history.remove(size - 1);
			}
		}
		
		// first we ensure there's no duplicate in the list
		if (history.contains(errorCode)) {
			history.remove(errorCode);
		}
		
		// put the new code at the head of the list
		history.add(0, errorCode);
		saveHistoryToPreferences(history, context);
	}
	
	/**
	 * True only when the saved string yields at least one entry.
	 */
	public static boolean doesHistoryExist(Context context) {
		List<String> history = getRecentlyViewedCodes(context);
		if (history == null) {
			return false;
		}
		return !history.isEmpty();
	}
	
	public static void clearRecentlyViewedCodes(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_WELLATEC_DTC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(KEY_DTC_HISTORY);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	private static void saveHistoryToPreferences(List<String> list, Context context) {
		StringBuilder sb = new StringBuilder();
		String prefix = "";
		for (String code : list) {
			sb.append(prefix);
			prefix = ARRAY_DELIMITER;
			sb.append(code);
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_WELLATEC_DTC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_DTC_HISTORY, sb.toString());
		editor.commit();
	}
}
