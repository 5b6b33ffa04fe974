/*
 * Android input filter that accepts an edit only when the text it would produce parses as a number
 * inside an inclusive range, with the two bounds given in either order.
 */
package com.wellatec.gospray.tankmix;

import android.text.InputFilter;
import android.text.Spanned;

public class CustomRangeInputFilter implements InputFilter {

    private double minValue, maxValue;

    public CustomRangeInputFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        boolean isInRange = false;
        try {
            // Rebuilds the text the edit would produce: the replaced span [dstart, dend) is
            // dropped from dest, then source is inserted at dstart. For example, dest "12.5" with
            // "3" typed at position 4 gives "12.53".
            String result = dest.toString().substring(0, dstart);
            result += dest.toString().substring(dend, dest.toString().length());

            result = result.substring(0, dstart) + source.toString() + result.substring(dstart, result.length());

            double input = Double.parseDouble(result);
            isInRange = isInRange(minValue, maxValue, input);
            if (isInRange) {
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Returning an empty string discards the typed text, so out-of-range or unparsable results
        // such as "." are blocked. A deletion has an empty source, so it still goes through.
        return "";
    }

    private boolean isInRange(double minValue, double maxValue, double input) {
        return maxValue > minValue ? input >= minValue && input <= maxValue
                : input >= maxValue && input <= minValue;
    }
}
