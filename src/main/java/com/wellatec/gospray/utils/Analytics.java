/*
 * Holds fixed name and label strings and static helpers that forward analytics reports to the
 * application object. Each helper casts ManualApplication.getAppContext() to ManualApplication, so
 * it works only when that call returns the application instance of that type. The completion
 * helpers differ only in the category they pass: "Chapter Completion", "Selection" or "Card
 * Completion", while reportCategoryActionAndLabelToAnalytics lets the caller choose it.
 */
package com.wellatec.gospray.utils;

import com.wellatec.gospray.ManualApplication;

public class Analytics {

    public static final String UNIT_SELECTION = "Unit Selection";
    public static final String AREA_SELECTION = "Product Selection";
    public static final String TANK_MIX_CALCULATOR = "TM Calculator";
    public static final String NOZZLE_SEARCH = "Nozzle Search";
    public static final String DIRECT_INJECTION_CALCULATOR = "DI Calculator";
    public static final String DIRECT_INJECTION_CALCULATION = "Direct Injection Calculation";
    public static final String TANK_MIX_CALCULATION = "Tank Mix Calculation";

    public static final String UNIT_CHANGE = "Unit Change";
    public static final String PRODUCT_NEEDED_PER_TANK = "Product Needed Per Tank";

    public static final String STANDARD = "Standard";
    public static final String METRIC = "Metric";
    public static final String UNIT_USAG = "USAG";
    public static final String UNIT_METR = "METR";
    public static final String UNIT_USTF = "USTF";

    public static final String NOZZLE_RECENT_SEARCH = "Recent Search";
    public static final String SEARCH_FILTER = "Search Filter";
    public static final String SEARCH_DETAILS = "Search Detail";
    public static final String NOZZLE_SEARCH_RESULT_SUCCESS = "Success";
    public static final String NOZZLE_SEARCH_NO_RESULT = "No Results";

    public static final String ADDITIONAL_INFO = "Additional Info";
    public static final String CHANGE_SETTINGS = "Change Settings";
    public static final String RESET_PROGRESS = "Reset Progress";
    public static final String SEARCH = "Search";
    public static final String LOCATION_MARKERS = "Location Markers";
    public static final String BUY_NOW = "Buy Now";

    /**
     * Passes the screen name on unchanged; nothing here checks for null or empty names.
     */
    public static void reportScreenToAnalytics(final String screenName) {
        ((ManualApplication)ManualApplication.getAppContext()).reportScreenToAnalytics(screenName);
    }

    /**
     * Both arguments go through unchanged as the two parts of the event.
     */
    public static void reportEventToAnalytics(final String searchTerm, final String label) {
        ((ManualApplication)ManualApplication.getAppContext()).reportEventToAnalytics(searchTerm, label);
    }

    public static void reportChapterCompletion(final String action, final String label) {
        ((ManualApplication)ManualApplication.getAppContext()).reportCompletionToAnalytics("Chapter Completion", action, label);
    }

    public static void reportSelectionCompletion(final String action, final String label) {
        ((ManualApplication)ManualApplication.getAppContext()).reportCompletionToAnalytics("Selection", action, label);
    }

    public static void reportCardCompletion(final String action, final String label) {
        ((ManualApplication)ManualApplication.getAppContext()).reportCompletionToAnalytics("Card Completion", action, label);
    }

    /**
     * Uses the value-reporting call with category "Notebook"; the boxed time is passed as given,
     * including null if the caller passes null.
     */
    public static void reportNotebookEvent(final String action, final String label, Long time) {
        ((ManualApplication)ManualApplication.getAppContext()).reportValueToAnalytics("Notebook", action, label, time);
    }

    /**
     * General form of the three completion helpers above, with the category supplied by the
     * caller.
     */
    public static void reportCategoryActionAndLabelToAnalytics(final String category, final String action, final String label) {
        ((ManualApplication)ManualApplication.getAppContext()).reportCompletionToAnalytics(category, action, label);
    }
}
