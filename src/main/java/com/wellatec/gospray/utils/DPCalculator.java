/*
 * Converts dp to device pixels using the given display metrics; the int cast drops any fraction.
 */
package com.wellatec.gospray.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/*
 * Utility class for pixel calculations.
 */

public class DPCalculator {

	public static int DPToPixels(int dp, DisplayMetrics displayMetrics) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
}
