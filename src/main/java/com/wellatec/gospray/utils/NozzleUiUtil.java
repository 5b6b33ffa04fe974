/*
 * Colors a tip button by its application tip value. Each of fifteen known values selects a
 * background color resource and either white or black text. The String overload parses the value
 * and divides it by 100, then delegates to the double overload, which matches on the double's
 * String.valueOf text.
 */
package com.wellatec.gospray.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.TextView;

import com.wellatec.gospray.R;

public class NozzleUiUtil {

    /**
     * Sets the background color of button based on the applicationTip value.
     *
     * @param applicationTip String Object with application tip value.
     * @param button         TextView Object with the button.
     */
    public static void setBackgroundColorForTip(String applicationTip, TextView button) {
        // Example: "20" parses to 20.0 and divides to 0.2, which selects tip20. A non-numeric
        // string throws NumberFormatException.
        setBackgroundColorForTip(Double.valueOf(applicationTip) / 100, button);
    }

    /**
     * Sets the background color of button based on the applicationTip value.
     *
     * @param tipValue double Object with application tip value.
     * @param button   TextView Object with the button.
     */
    public static void setBackgroundColorForTip(double tipValue, TextView button) {
        // Matching is done on text, so the double must print exactly like a case label. A value
        // whose shortest decimal form differs, for example after floating-point rounding, matches
        // no case.
        String applicationTip = String.valueOf(tipValue);
        // Colors are read from the resources of the button's own context.
        Resources resources = button.getContext().getResources();
        // A value outside the fifteen labels matches nothing and leaves the button's colors as
        // they were.
        switch (applicationTip) {
            case "0.015":
                // Each case also sets the text color, which differs per tip: white for 0.015,
                // black for 0.02 and 0.025.
                button.setBackgroundColor(resources.getColor(R.color.tip015));
                button.setTextColor(Color.WHITE);
                break;
            case "0.02":
                button.setBackgroundColor(resources.getColor(R.color.tip02));
                button.setTextColor(Color.BLACK);
                break;
            case "0.025":
                button.setBackgroundColor(resources.getColor(R.color.tip025));
                button.setTextColor(Color.BLACK);
                break;
            case "0.03":
                button.setBackgroundColor(resources.getColor(R.color.tip03));
                button.setTextColor(Color.WHITE);
                break;
            case "0.035":
                button.setBackgroundColor(resources.getColor(R.color.tip035));
                button.setTextColor(Color.WHITE);
                break;
            case "0.04":
                button.setBackgroundColor(resources.getColor(R.color.tip04));
                button.setTextColor(Color.BLACK);
                break;
            case "0.05":
                button.setBackgroundColor(resources.getColor(R.color.tip05));
                button.setTextColor(Color.WHITE);
                break;
            case "0.06":
                button.setBackgroundColor(resources.getColor(R.color.tip06));
                button.setTextColor(Color.BLACK);
                break;
            case "0.08":
                button.setBackgroundColor(resources.getColor(R.color.tip08));
                button.setTextColor(Color.BLACK);
                break;
            // Labels use the form String.valueOf produces, which keeps no trailing zeros: 0.1
            // prints as "0.1", so a label such as "0.10" would never match.
            case "0.1":
                button.setBackgroundColor(resources.getColor(R.color.tip10));
                button.setTextColor(Color.WHITE);
                break;
            case "0.12":
                button.setBackgroundColor(resources.getColor(R.color.tip12));
                button.setTextColor(Color.BLACK);
                break;
            case "0.15":
                button.setBackgroundColor(resources.getColor(R.color.tip15));
                button.setTextColor(Color.BLACK);
                break;
            case "0.16":
                button.setBackgroundColor(resources.getColor(R.color.tip16));
                button.setTextColor(Color.BLACK);
                break;
            // 0.2 is reached from the String overload by "20", since 20.0 / 100 prints as "0.2".
            case "0.2":
                button.setBackgroundColor(resources.getColor(R.color.tip20));
                button.setTextColor(Color.WHITE);
                break;
            case "0.3":
                button.setBackgroundColor(resources.getColor(R.color.tip30));
                button.setTextColor(Color.BLACK);
                break;
        }
    }
}
