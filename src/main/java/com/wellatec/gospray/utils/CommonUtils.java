/*
 * Static helpers used across screens: a country check for tools, two rounding methods and pressure
 * formatting, an inputs-required alert, reading a stream into a string, removing an array element
 * and searching string arrays.
 */
package com.wellatec.gospray.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wellatec.gospray.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final List<String> countryCodeList = Arrays.asList("CA", "US", "AU", "NZ");

    public static boolean isToolsOptionAvailableForCountry(String countryCode) {
        // Compares upper-cased, so "us" matches "US"; null returns false.
        return countryCode != null && countryCodeList.contains(countryCode.toUpperCase());
    }

    /**
     * Rounds a double value half up to a certain number of decimal places.
     * NaN and infinite values yield 0.
     */
    public static double roundOffValue(double valueToRound, int numberOfDecimalPlaces) {
        // Negative places throw; NaN and infinities return 0 before reaching BigDecimal, whose
        // double constructor rejects them.
        if (numberOfDecimalPlaces < 0) throw new IllegalArgumentException();
        if (Double.isNaN(valueToRound) || Double.isInfinite(valueToRound)) {
            return 0.0d;
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // The double constructor keeps the exact binary value, so 2.675 is held as slightly below
        // it and rounds to 2.67 at two places, not 2.68.
        BigDecimal bigDecimal = new BigDecimal(valueToRound);
        bigDecimal = bigDecimal.setScale(numberOfDecimalPlaces, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static void showAlertDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(context.getResources().getString(R.string.message_inputs_required));
        alert.setCancelable(true);
        alert.setPositiveButton(context.getResources().getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                    }
                });

        alert.create().show();
    }

    public static String stringFromStream(InputStream is) throws IOException {
        // The buffer size comes from available() and a single read fills it; bytes are decoded
        // with the platform default charset and the stream is closed here.
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    public static String[] removeIndex(int index, String[] arr) {
        // index must lie within the array, which must not be empty; e.g. index 1 of {"a","b","c"}
        // gives {"a","c"}.
        String[] newArr = new String[arr.length - 1];

        for (int i = 0, k = 0; i < arr.length; ++i) {
            if (i == index) {
                continue;
            }
            newArr[k] = arr[i];
            k++;
        }
        return newArr;
    }



    /**
     * Rounds a double to a certain number of digits.
     *
     * @param value         Double value to be rounded
     * @param newPrecision number of digits
     * @return rounded decimal to be formatted
     */
    public static double roundDecimal(double value, int newPrecision) {
        // Scales, rounds to the nearest long and scales back: 3.14159 with 2 gives 314.159, then
        // 314, then 3.14.
        double tens = Math.pow(10, newPrecision);
        double first = Math.round(value * tens);
        first = first / tens;
        return first;
    }

    /**
     * Formats a pressure value with one digit after the decimal point for
     * standard units and without decimals otherwise.
     *
     * @param decimal    Double value to be formatted
     * @param isStandard flag for unit type
     * @return String containing pressure.
     */
    public static String formatPressure(double decimal, boolean isStandard) {
        // Rounds half up to two places for standard or none otherwise, then formats; e.g. 2.46
        // standard gives "2.5" and 37.5 metric gives "38". The decimal separator follows the
        // default locale.
        BigDecimal value = new BigDecimal(decimal);
        String format = isStandard ? "0.0" : "0";
        int scale = isStandard ? 2 : 0;
        value = value.setScale(scale, RoundingMode.HALF_UP);
        DecimalFormat df = new DecimalFormat(format);
        return df.format(value.doubleValue());
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static String findSubstring(String search, String strings[])
    {
        String result = "";

        // Returns "" for null inputs or no match; otherwise the first non-null element containing
        // search.
        if (strings == null || search == null)
            return result;

        for (String str : strings) {
            if (str == null)
                continue;

            if (str.contains(search)) {
                result = str;
                break;
            }
        }

        return result;
    }

    public static String getFirstNumber(final String str) {
        String result = "";
        //pattern = /(\d+\.?\d*)/
        Pattern pattern = Pattern.compile("(\\d+\\.?\\d*)");

        // E.g. "Rate 12.5 gal" gives "12.5"; with no digits the result stays "".
        Matcher matcher = pattern.matcher(str);

        if (matcher.find())
            result = matcher.group(1);

        return result;
    }

    public static int getIndex(String search, String strings[]) {
        // Returns the first index whose element contains search, else -1; e.g. "ml" in
        // {"L/ha","ml/ha"} gives 1.
        for (int i = 0; i < strings.length; ++i) {
            if (strings[i].contains(search)) {
                return i;
            }
        }

        return -1;
    }
}
