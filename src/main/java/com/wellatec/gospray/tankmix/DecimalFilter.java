/*
 * Watches a numeric EditText, keeps its value between 0 and 999999.99, stops input once two digits
 * follow the decimal point, and then asks the CalculateResults callback to recompute. On each
 * non-empty change it resets the field's filters to the range filter, registers a key listener
 * that lowers the decimal counter on each delete key press, and counts the characters typed after
 * the point. setCalculateResults must be called before the first edit, because the callback is
 * invoked on every change without a check.
 */
package com.wellatec.gospray.tankmix;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class DecimalFilter implements TextWatcher {

    private EditText et;
    private CalculateResults calculateResults;
    private static final double EDIT_TEXT_INPUT_THRESHOLD = 999999.99;

    /**
     * Decimal-place counter: -1 means the text has no point; typing a point sets it to 0, and each
     * later change adds one.
     */
    int count = -1;
    Activity activity;

    public DecimalFilter(EditText et, Activity activity) {
        this.et = et;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().indexOf('.') < 0) {
            count = -1;
        }
        if (s.length() > 0) {
            String str = s.toString();
            // Replacing the filters here also clears any length cap set earlier, so the cap is
            // applied again below only while count is 2.
            et.setFilters(new InputFilter[]{new CustomRangeInputFilter(0, EDIT_TEXT_INPUT_THRESHOLD)});

            et.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                        count--;
                    }
                    return false;
                }
            });

            if (str.charAt(s.length() - 1) == '.') {

                count = 0;
            }
            if (count >= 0) {

                // Trace for "12.34": "12." sets count to 0 and then 1, "12.3" makes it 2, and
                // "12.34" meets count == 2, so a LengthFilter of 5 blocks a third decimal digit.
                if (count == 2) {
                    InputFilter[] fArray = new InputFilter[2];
                    fArray[0] = new CustomRangeInputFilter(0, EDIT_TEXT_INPUT_THRESHOLD);
                    fArray[1] = new InputFilter.LengthFilter(s.length());
                    et.setFilters(fArray);
                }
                count++;
            }
        }
        // Runs even when the text is empty, so results are recomputed after the field is cleared.
        calculateResults.calculateResults();
    }

    public CalculateResults getCalculateResults() {
        return calculateResults;
    }

    public void setCalculateResults(CalculateResults calculateResults) {
        this.calculateResults = calculateResults;
    }
}
