/* Stand-in for ActiveAndroid's Log: debug logging under one fixed tag. */
package com.activeandroid.util;

public final class Log {
    private static final String TAG = "ActiveAndroid";

    public static int d(String msg) {
        return android.util.Log.d(TAG, msg);
    }
}
