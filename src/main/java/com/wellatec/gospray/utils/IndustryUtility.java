/*
 * Chooses colors, styles and drawables for the UI based on an industry string resource. When that
 * resource equals "AG", the AG variant is returned; otherwise the alternative is used. Each lookup
 * calls isAg again and reads resources through the context from ManualApplication.getAppContext,
 * with nothing cached. The class also holds constants for a companion package name, a list of
 * package names and a store URI for that companion package.
 */
package com.wellatec.gospray.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;

public class IndustryUtility {
    public static final String MACHINE_SETUP_PACKAGE_NAME = "com.wellatec.equipmentplus";
    public static final String[] applicationsSupported = new String[]{
        "com.wellatec.gobale", "com.wellatec.gochop", "com.wellatec.gocotton", "com.wellatec.gotill",
        "com.wellatec.goplant", "com.wellatec.gospray", "com.wellatec.goappdemo"};

    /**
     * Appends the package name to a market details URI.
     */
    public static final String STORE_URI = "market://details?id=" + MACHINE_SETUP_PACKAGE_NAME;

    private enum IndustryType {
        AG_TURF,
        CONS_FORESTRY
    }

    /**
     * AG gets the green resource; any other industry gets ninety percent black.
     */
    public static int getActionBarColor() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.john_wellatec_green);
        } else {
            return appContext().getResources().getColor(R.color.ninety_percent_black);
        }
    }

    /**
     * Same as the base color: green for AG, yellow otherwise.
     */
    public static int getColorForMenuDown() {
        return getBaseColor();
    }

    /**
     * Both branches return white, so the industry makes no difference here.
     */
    public static int getColorForMenuUp() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.white);
        } else {
            return appContext().getResources().getColor(R.color.white);
        }
    }

    public static int getActionBarTitleStyle() {
        if (isAg()) {
            return R.style.AG_ActionBarTitleStyle;
        } else {
            return R.style.CF_ActionBarTitleStyle;
        }
    }

    public static int getYellowColor() {
        return appContext().getResources().getColor(R.color.john_wellatec_yellow);
    }

    public static int getProgressColor() {
        return getBaseColor();
    }

    /**
     * The match is exact and case-sensitive, so values such as "ag" or "AG " select the other
     * branch.
     */
    public static boolean isAg() {
        String appIndustry = appIndustry();
        return (appIndustry.equals("AG"));
    }

    /**
     * Shared by getColorForMenuDown and getProgressColor, so changing it affects both.
     */
    private static int getBaseColor() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.john_wellatec_green);
        } else {
            return appContext().getResources().getColor(R.color.john_wellatec_yellow);
        }
    }

    /**
     * For non-AG apps this uses the text yellow resource, not the base yellow.
     */
    public static int getSetupTextColor() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.john_wellatec_green);
        } else {
            return appContext().getResources().getColor(R.color.john_wellatec_text_yellow);
        }
    }

    /**
     * AG uses a light five percent black; other industries use a dark sixty-five percent black.
     */
    public static int getDefaultSubChapterBackgroundColor() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.five_percent_black);
        } else {
            return appContext().getResources().getColor(R.color.sixty_five_percent_black);
        }
    }

    public static int getSelectedSubChapterBackgroundColor() {
        if (isAg()) {
            return appContext().getResources().getColor(R.color.twenty_percent_black);
        } else {
            return appContext().getResources().getColor(R.color.ten_percent_black);
        }
    }

    /**
     * Non-AG industries use the _cf drawable variants; the same rule applies to the right chevron
     * and the checkmark.
     */
    public static Drawable getSetupLeftProgressButtonDrawable() {
        if (isAg()) {
            return appContext().getResources().getDrawable(R.drawable.chevron_questions_left);
        } else {
            return appContext().getResources().getDrawable(R.drawable.chevron_questions_left_cf);
        }
    }

    public static Drawable getSetupRightProgressButtonDrawable() {
        if (isAg()) {
            return appContext().getResources().getDrawable(R.drawable.chevron_questions_right);
        } else {
            return appContext().getResources().getDrawable(R.drawable.chevron_questions_right_cf);
        }
    }

    public static Drawable getSectionCheckmarkDrawable() {
        if (isAg()) {
            return appContext().getResources().getDrawable(R.drawable.checkmark_subchap);
        } else {
            return appContext().getResources().getDrawable(R.drawable.checkmark_subchap_cf);
        }
    }

    /**
     * The only place a context is obtained, so every resource lookup depends on the application
     * context.
     */
    private static Context appContext() {
        return ManualApplication.getAppContext();
    }

    private static String appIndustry() {
        // The industry comes from a string resource rather than runtime state, so it is fixed by
        // the app's resources.
        return appContext().getString(R.string.app_industry);
    }
}
