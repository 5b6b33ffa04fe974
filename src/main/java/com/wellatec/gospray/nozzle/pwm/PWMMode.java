/*
 * Enum of the three PWM modes, whose display labels come from a string-array resource.
 * loadPWMValues must run before create, so that create can map a label back to a mode
 * case-insensitively, falling back to A_OR_B.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.content.Context;

import com.wellatec.gospray.R;

public enum  PWMMode {
    A_OR_B,
    COMBINED,
    A_AND_B;

    private static final PWMMode[] cachedValues = PWMMode.values();
    private static String[] pwmStringValues = new String[0];
    private String name = "";

    public static String[] loadPWMValues(final Context context) {
        pwmStringValues = context.getResources().getStringArray(R.array.pwm_modes);

        // Labels are assigned by position only when the array has one entry per constant;
        // otherwise the labels stay as before, empty if never loaded.
        if(cachedValues.length == pwmStringValues.length) {
            for(int i = 0; i < cachedValues.length; i++) {
                cachedValues[i].name = pwmStringValues[i];
            }
        }

        return pwmStringValues;
    }

    public static PWMMode create(String name) {
        PWMMode conn = A_OR_B;
        for (PWMMode device : cachedValues) {
            if (device.name.equalsIgnoreCase(name)) {
                conn = device;
                break;
            }
        }
        return conn;
    }
}
