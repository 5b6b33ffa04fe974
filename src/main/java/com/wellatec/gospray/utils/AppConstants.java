/*
 * Shared preference keys, a file name and numeric settings for the app; the app identifier values
 * below are package-private, so only classes in this utils package can read them.
 */
package com.wellatec.gospray.utils;

public class AppConstants {

    public static final String Go_APP_SHARED_PREF = "Go_APP_SHARED_PREF";
    public static final String GO_APP_NAME = "GO_APP_NAME";
    public static final String START_MIGRATION = "START_MIGRATION";
    public static final String MIGRATION_FILE = "migration.txt";

    // Go App
    static final String PLANTER_PLUS = "5";
    static final String Go_DEMO = "4";
    static final String Go_CHOP = "1";
    static final String APPLY_PLUS = "6";
    static final String Go_COTTON = "3";
    static final String Go_TILL = "2";
    static final String GO_BALE = "0";

    public static final String APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT";
    public static final String MACHINE_MIGRATED = "MACHINE_MIGRATED";
    public static final String LAUNCH_ADD = "LAUNCH_ADD";
    /**
     * Held as an int count, unlike the neighbouring key strings.
     */
    public static final int REQUIRED_APP_LAUNCHES = 2;
    public static final String REMIND_LATER = "REMIND_LATER";

    // App Permissions
    public static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 3;
}
