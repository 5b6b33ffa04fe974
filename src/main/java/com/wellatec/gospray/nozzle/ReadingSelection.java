/*
 * Integer codes for the three reading-unit choices, plus a mutable static flag that is shared by
 * every caller.
 */
package com.wellatec.gospray.nozzle;

/**
 * Reading unit selection constants.
 */
public class ReadingSelection {
    public static boolean isFromRs = false;
    public static final int READING_METRE = 1;
    public static final int READING_USTF = 2;
    public static final int READING_USAG = 3;
}
