package com.wellatec.gospray.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nozzle constants, lookup tables and rate, pressure and speed calculations for Conventional, PWM
 * and AutoSelect modes.
 */
public class NozzleUtil {
    /**
     * List order sets each nozzle's rank in nozzleOrder. The names used here are compile-time
     * constants, so they are already set even though they are declared further down. A
     * non-constant name would still be null at this point.
     */
    private final static List<String> nozzleList = Arrays.asList(
            NozzleUtil.NOZZLE_NAME_LDM,
            NozzleUtil.NOZZLE_NAME_LDT,
            NozzleUtil.NOZZLE_NAME_3D,
            NozzleUtil.NOZZLE_NAME_ULD,
            NozzleUtil.NOZZLE_NAME_LDX,
            NozzleUtil.NOZZLE_NAME_LDA,
            NozzleUtil.NOZZLE_NAME_GAT,
            NozzleUtil.NOZZLE_NAME_HF,
            NozzleUtil.NOZZLE_NAME_LD,
            NozzleUtil.NOZZLE_NAME_ER,
            NozzleUtil.NOZZLE_NAME_STC);

    // Application Modes
    public static final String APPLICATION_MODE_CONVENTIONAL = "Conventional";
    /**
     * These mode strings are the inner keys of exactApplyCompatibilityMap.
     */
    public static final String APPLICATION_MODE_PWM15 = "15hz PWM";
    public static final String APPLICATION_MODE_PWM30 = "30hz PWM";
    public static final String APPLICATION_MODE_AUTO_SELECT = "AutoSelect A/B";

    // Default Max Speeds on PWM mode, for US and metric units
    public static final double MAX_SPEED_USTF_PWM = 25.0;
    /**
     * Upper limits used by getLimitedMaxSpeed and isCombinedMinSpeedValid.
     */
    public static final double MAX_SPEED_METRIC_PWM = 40.0;

    // Token for split matrix value
    public static final String ARRAY_SEPARATOR_TOKEN = "_*_";

    // Position of value to print in PWM and auto select tip preview
    public static final int RIGHT_VALUE_INDEX = 2;

    // Map of each nozzle name to its position in the nozzle list
    public static final Map<String, Integer> nozzleOrder = new HashMap<>();

    static {
        // Rank is the index in nozzleList. Every name in the list is different, so no rank is
        // overwritten.
        for (int i = 0; i < nozzleList.size(); i++) {
            nozzleOrder.put(nozzleList.get(i), i);
        }
    }

    private static final Map<String, Double> conversionFactorEnglishMap;
    private static final Map<String, Double> conversionFactorMetricMap;

    static {
        // Keys are density strings with two decimals, and lookup is by exact text, so "8.3" or
        // "8.340" finds nothing. The factor is 1.00 at "8.34" in this table and at "1.00" in the
        // metric one. Some densities share a factor, for example "10.00" and "10.30".
        conversionFactorEnglishMap = new HashMap<>();
        conversionFactorEnglishMap.put("7.00", 0.92);
        conversionFactorEnglishMap.put("8.00", 0.98);
        conversionFactorEnglishMap.put("8.34", 1.00);
        conversionFactorEnglishMap.put("9.00", 1.04);
        conversionFactorEnglishMap.put("10.00", 1.10);
        conversionFactorEnglishMap.put("10.30", 1.10);
        conversionFactorEnglishMap.put("10.65", 1.13);
        conversionFactorEnglishMap.put("11.00", 1.15);
        conversionFactorEnglishMap.put("11.05", 1.15);
        conversionFactorEnglishMap.put("11.20", 1.16);
        conversionFactorEnglishMap.put("11.65", 1.18);
        conversionFactorEnglishMap.put("12.00", 1.20);

        conversionFactorMetricMap = new HashMap<>();
        conversionFactorMetricMap.put("0.80", 0.92);
        conversionFactorMetricMap.put("0.90", 0.98);
        conversionFactorMetricMap.put("1.00", 1.00);
        conversionFactorMetricMap.put("1.10", 1.04);
        conversionFactorMetricMap.put("1.20", 1.10);
        conversionFactorMetricMap.put("1.24", 1.10);
        conversionFactorMetricMap.put("1.28", 1.13);
        conversionFactorMetricMap.put("1.30", 1.15);
        conversionFactorMetricMap.put("1.32", 1.15);
        conversionFactorMetricMap.put("1.34", 1.16);
        conversionFactorMetricMap.put("1.40", 1.18);
        conversionFactorMetricMap.put("1.50", 1.20);
    }

    // Nozzle part names
    public static final String NOZZLE_NAME_LDM = "PSLDMQ20";
    public static final String NOZZLE_NAME_LDT = "PSLDTQ10";
    public static final String NOZZLE_NAME_3D = "PS3DQ00";
    public static final String NOZZLE_NAME_ULD = "PSULDQ20";
    public static final String NOZZLE_NAME_LDX = "PSLDXQ20";
    public static final String NOZZLE_NAME_LDA = "PSLDAQ10";
    public static final String NOZZLE_NAME_GAT = "PSGAT10";
    public static final String NOZZLE_NAME_HF = "PSHFQ40";
    private static final String NOZZLE_NAME_LD = "PSLD10";
    private static final String NOZZLE_NAME_ER = "PSERQ80";
    public static final String NOZZLE_NAME_STC = "PSSTCQ10";

    /**
     * Defines the compatibility table between the application modes and the nozzles.
     */
    public static final Map<String, Map> exactApplyCompatibilityMap;

    static {
        // One inner map is shared by the four nozzles below, so changing it changes all four.
        // Nozzles not added here get null from get. The raw Map type returns values as Object.
        exactApplyCompatibilityMap = new HashMap<>();
        Map compatibilityNozzles = new HashMap();
        compatibilityNozzles.put(APPLICATION_MODE_PWM15, "Yes");
        compatibilityNozzles.put(APPLICATION_MODE_PWM30, "Yes");
        compatibilityNozzles.put(APPLICATION_MODE_AUTO_SELECT, "Yes");
        compatibilityNozzles.put(APPLICATION_MODE_CONVENTIONAL, "Yes");
        exactApplyCompatibilityMap.put(NOZZLE_NAME_HF, compatibilityNozzles);
        exactApplyCompatibilityMap.put(NOZZLE_NAME_LDX, compatibilityNozzles);
        exactApplyCompatibilityMap.put(NOZZLE_NAME_LDT, compatibilityNozzles);
        exactApplyCompatibilityMap.put(NOZZLE_NAME_LDM, compatibilityNozzles);
        // set 3D nozzle
        compatibilityNozzles = new HashMap();
        // The 3D nozzle differs from the others only in being incompatible with 15hz PWM.
        compatibilityNozzles.put(APPLICATION_MODE_PWM15, "No");
        compatibilityNozzles.put(APPLICATION_MODE_PWM30, "Yes");
        compatibilityNozzles.put(APPLICATION_MODE_AUTO_SELECT, "Yes");
        compatibilityNozzles.put(APPLICATION_MODE_CONVENTIONAL, "Yes");
        exactApplyCompatibilityMap.put(NOZZLE_NAME_3D, compatibilityNozzles);
    }

    // Rank of each droplet size code, used to compare sizes
    public static final Map<String, Integer> dropletSizesValueMap = new HashMap<String, Integer>();

    static {
        // Ranks increase from "S" up to "UC", and the min/max droplet helpers compare by these
        // ranks.
        dropletSizesValueMap.put("S", 0);
        dropletSizesValueMap.put("XF", 1);
        dropletSizesValueMap.put("VF", 2);
        dropletSizesValueMap.put("F", 3);
        dropletSizesValueMap.put("M", 4);
        dropletSizesValueMap.put("C", 5);
        dropletSizesValueMap.put("VC", 6);
        dropletSizesValueMap.put("XC", 7);
        dropletSizesValueMap.put("UC", 8);
    }

    /**
     * Returns a PWM Nozzle matrix file name based on selected tip space.
     *
     * @return file name string.
     */
    public static String getPWMNozzleFileName(String tipSpace) {
        // Compares exact strings. Any value other than "15", "20" or "35" gets the 50 cm file. A
        // null tipSpace throws NullPointerException.
        if (tipSpace.equals("15")) {
            return "PWM_15in.json";
        } else if (tipSpace.equals("20")) {
            return "PWM_20in.json";
        } else if (tipSpace.equals("35")) {
            return "PWM_35cm.json";
        } else {
            return "PWM_50cm.json";
        }
    }

    /**
     * Returns a AutoSelect Nozzle matrix file name based on selected tip space.
     *
     * @return file name string.
     */
    public static String getAutoSelectNozzleFileName(String tipSpace) {
        // Uses the same spacing rules as getPWMNozzleFileName.
        if (tipSpace.equals("15")) {
            return "AutoSelect_15in.json";
        } else if (tipSpace.equals("20")) {
            return "AutoSelect_20in.json";
        } else if (tipSpace.equals("35")) {
            return "AutoSelect_35cm.json";
        } else {
            return "AutoSelect_50cm.json";
        }
    }

    /**
     * Calculate the threshold of application rate with the user solution density.
     *
     * @param applicationRate double Object with user application rate.
     * @param solutionDensity String Object with user solution density.
     * @return Threshold as Double Object, or null when it can't be determined.
     */
    public static Double applyDensityConversionFactor(double applicationRate, String solutionDensity,
                                                      List<Double> tipArray, boolean isMetric) {
        // Returns null when the density is not in the table for the chosen units, or when tipArray
        // is null or empty.
        Double densityConversionFactor = null;
        Double rateLimit = null;
        if (isMetric) {
            if (conversionFactorMetricMap != null && conversionFactorMetricMap.containsKey(solutionDensity)) {
                densityConversionFactor = conversionFactorMetricMap.get(solutionDensity);
            }
        } else {
            if (conversionFactorEnglishMap != null && conversionFactorEnglishMap.containsKey(solutionDensity)) {
                densityConversionFactor = conversionFactorEnglishMap.get(solutionDensity);
            }
        }

        if (densityConversionFactor != null && tipArray != null && !tipArray.isEmpty()) {
            // Example: rate 10.0 at density "10.00" (English factor 1.10) gives a limit of 11.0.
            rateLimit = CommonUtils.roundDecimal(applicationRate * densityConversionFactor, 1);

            // Takes the first tip at or above the limit. That is the smallest such tip only when
            // tipArray is sorted in ascending order.
            for (Double tipValue : tipArray) {
                if (tipValue >= rateLimit) {
                    rateLimit = tipValue;
                    break;
                }
            }

            // If no tip reaches the limit, the value stays above the last entry and null is
            // returned. For example, tips [5.0, 10.0] with a limit of 11.0 return null.
            if (rateLimit > tipArray.get(tipArray.size() - 1)) {
                rateLimit = null;
            }
        }
        return rateLimit;
    }

    /**
     * Sets the letter associated to the droplet type. Also set background color defined in the xml of the App.
     *
     * @param droplet String Object with the droplet size code
     * @param view    TextView Object
     */
    public static void getTextForDroplet(String droplet, TextView view) {
        Context context = view.getContext();
        Resources resources = context.getResources();

        // An unknown code leaves the view unchanged. "XC" uses a drawable background instead of a
        // color.
        switch (droplet) {
            case "S":
                view.setText(context.getString(R.string.text_S));
                view.setBackgroundColor(resources.getColor(R.color.white));
                view.setTextColor(Color.BLACK);
                break;
            case "XF":
                view.setText(context.getString(R.string.text_XF));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_xf));
                view.setTextColor(Color.WHITE);
                break;
            case "VF":
                view.setText(context.getString(R.string.text_VF));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_vf));
                view.setTextColor(Color.WHITE);
                break;
            case "F":
                view.setText(context.getString(R.string.text_F));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_f));
                view.setTextColor(Color.WHITE);
                break;
            case "M":
                view.setText(context.getString(R.string.text_M));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_m));
                view.setTextColor(Color.BLACK);
                break;
            case "C":
                view.setText(context.getString(R.string.text_C));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_c));
                view.setTextColor(Color.WHITE);
                break;
            case "VC":
                view.setText(context.getString(R.string.text_VC));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_vc));
                view.setTextColor(Color.WHITE);
                break;
            case "XC":
                view.setText(context.getString(R.string.text_XC));
                view.setBackgroundResource(R.drawable.background_btn_xc);
                view.setTextColor(Color.BLACK);
                break;
            case "UC":
                view.setText(context.getString(R.string.text_UC));
                view.setBackgroundColor(resources.getColor(R.color.bkg_droplet_uc));
                view.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Calculates the required pressure to get the specified rate.
     *
     * @param nozzleTip       Nozzle tip
     * @param tipSpacing      Distance between nozzles
     * @param armSpeed        Sprayer speed
     * @param applicationRate User application rate
     * @param solutionDensity User solution density
     * @return Required pressure value.
     */
    public static double getRequiredPressure(PWMTip nozzleTip, double tipSpacing, double armSpeed,
                                             double applicationRate, double solutionDensity, boolean isMetric) {
        double pow;
        double divider;

        // Pressure scales with the square of the flow: P = Pref × (needed flow / reference flow)².
        // Example (English): speed 10, spacing 20, rate 10 and density 8.34 give a flow of 0.3367.
        // With a tip rated at 0.4 flow and 40 pressure, the result is 40 × (0.3367/0.4)² = 28.34.
        if (isMetric) {
            tipSpacing /= 100;
            // The metric density is used directly, while the English density is first divided by
            // 8.34. This way both give a factor of 1 at their base density.
            pow = Math.sqrt(solutionDensity);
            divider = 600.0;
        } else {
            pow = Math.sqrt(solutionDensity / 8.34);
            divider = 5940.0;
        }

        double pressure = Math.pow((armSpeed * tipSpacing * applicationRate / divider) * pow, 2) * nozzleTip.getPressure() / Math.pow(nozzleTip.getFlowRate(), 2);
        return CommonUtils.roundDecimal(pressure, 2);
    }

    /**
     * Calculates the required pressure to get the specified rate.
     *
     * @param nozzleTip  Nozzle
     * @param searchData object having the user data.
     * @return Required pressure value.
     */
    public static double getRequiredPressure(PWMTip nozzleTip, SearchData searchData) {

        // Uses the fifth speed in the tip's array, so that array needs at least five entries. The
        // numeric strings in searchData must parse, or NumberFormatException is thrown.
        return getRequiredPressure(nozzleTip, Double.parseDouble(searchData.getTipSpacing()),
                nozzleTip.getArraySpeeds()[4], Double.parseDouble(searchData.getApplicationRate()),
                Double.parseDouble(searchData.getSelectedSolutionDensity()), searchData.isMetric());
    }

    /**
     * Calculates the required pressure to get the specified rate.
     *
     * @param nozzleTip  Nozzle
     * @param searchData object having the user data.
     * @return Required pressure string value.
     */
    public static String getRequiredPressureString(PWMTip nozzleTip, SearchData searchData) {
        return CommonUtils.formatPressure(getRequiredPressure(nozzleTip, searchData), searchData.isMetric());
    }

    /**
     * Formats the auto select pressure.
     *
     * @param nozzleTip Auto select nozzle
     * @return Formatted pressure string.
     */
    public static String getRequiredPressureString(AutoSelectTip nozzleTip) {
        // The minimum and maximum are printed as returned, with no rounding or unit.
        return String.format("%s - %s",
                nozzleTip.getMinPressure(),
                nozzleTip.getMaxPressure());
    }

    /**
     * Add the nozzle image to the imageView.
     *
     * @param pwmTip      selected PWM nozzle
     * @param imageView   an image to nozzle in the view
     * @param placeholder a textView to tell there is no image available
     */
    public static void setNozzleImage(Context context, PWMTip pwmTip, ImageView imageView, TextView placeholder) {
        setNozzleImage(context, pwmTip.getNozzlePartName(), imageView, placeholder);
    }

    /**
     * Add the nozzle image to the imageView.
     *
     * @param nozzlePartName nozzle part name
     * @param imageView      an image to nozzle in the view
     * @param placeholder    a textView to tell there is no image available
     */
    public static void setNozzleImage(Context context, String nozzlePartName, ImageView imageView, TextView placeholder) {
        if (context.getResources() == null) {
            return;
        }
        // The drawable name is the part name in lower case, for example "PSLDMQ20" becomes
        // "psldmq20". getIdentifier returns 0 when no drawable has that name, and then the
        // placeholder is shown.
        int resId = context.getResources().getIdentifier(nozzlePartName.toLowerCase(), "drawable", context.getPackageName());
        if (resId <= 0) {
            placeholder.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * Validate the max speed comparing with the speed of the tip.
     *
     * @param maxSpeed  maxSpeed
     * @param tipSpeeds the tip speeds
     * @return true false
     */
    public static boolean isMaxSpeedValid(String maxSpeed, double tipSpeeds) {
        // Valid when the tip speed is within 0.9 below the maximum. For example, a maximum of "20"
        // accepts 19.1 to 20.0.
        double maxSpeedDouble = Double.parseDouble(maxSpeed);
        return tipSpeeds >= maxSpeedDouble - 0.9 && tipSpeeds <= maxSpeedDouble;
    }

    /**
     * Returns the combined speed of two nozzles to get the specified rate.
     *
     * @param speedA          Arm speed for nozzle A
     * @param speedB          Arm speed for nozzle B
     * @param applicationRate User application rate
     * @param pressureCombine combined pressure
     * @return combined speed
     */
    public static double getCombinedSpeed(double speedA, double speedB, double applicationRate,
                                          double pressureCombine, boolean isMetric) {
        // Uses the same unit handling as getRequiredPressure: in metric, pressure is divided by
        // 100 and the divider is 600 instead of 5940. A zero rate or pressure makes this a double
        // division by zero, not an exception.
        pressureCombine = !isMetric ? pressureCombine : pressureCombine / 100;
        double numerator = (speedA + speedB) * (!isMetric ? 5940 : 600);
        return CommonUtils.roundDecimal(numerator / (applicationRate * pressureCombine), 1);
    }

    /**
     * Create a nozzle part name based on fixed name adding size in the end.
     *
     * @param fixedNozzlePartName fixed part of the nozzle name
     * @param selectedSizeValue   selected tip size
     * @return the nozzle part name
     */
    public static String createNozzlePartName(String fixedNozzlePartName, String selectedSizeValue) {
        // Removes a zero fraction first, so "4.0" becomes "4" and then "04". "1.5" becomes "015",
        // and "10" is left as is.
        if (selectedSizeValue.contains(".") && Double.valueOf(selectedSizeValue) % 1 == 0) {
            selectedSizeValue = selectedSizeValue.substring(0, selectedSizeValue.indexOf("."));
        }

        if (selectedSizeValue.contains(".")) {
            selectedSizeValue = "0" + selectedSizeValue.replaceAll("\\.", "");
        } else if (selectedSizeValue.length() == 1) {
            selectedSizeValue = "0" + selectedSizeValue;
        }
        return fixedNozzlePartName + selectedSizeValue;

    }

    public static String getTipSizeFromPartName(String nozzlePartName, String nozzleFixedPartName) {
        // Removes every occurrence of the fixed part, not only the leading one.
        return nozzlePartName.replace(nozzleFixedPartName, "");
    }

    public static String getMinDropletSizeFromPair(String droplet1, String droplet2) {
        // When the ranks are equal, droplet2 is returned. A code missing from dropletSizesValueMap
        // causes a NullPointerException on unboxing.
        return dropletSizesValueMap.get(droplet1) >= dropletSizesValueMap.get(droplet2) ? droplet2 : droplet1;
    }

    public static String getMaxDropletSizeFromPair(String droplet1, String droplet2) {
        return dropletSizesValueMap.get(droplet1) <= dropletSizesValueMap.get(droplet2) ? droplet2 : droplet1;
    }

    /**
     * Uses the same unit split as getCombinedSpeed: in metric, the first argument is divided by
     * 100 and the divider is 600 instead of 5940.
     */
    public static double getAutoModeTipFlowRate(double manifoldPressure, double tipSpacing, double tipSpeed, boolean isMetric) {
        return !isMetric ? (manifoldPressure * tipSpacing * tipSpeed / 5940.0)
                : (manifoldPressure / 100 * tipSpacing * tipSpeed / 600.0);
    }

    /**
     * Only the upper limit is applied. Lower values, including negative ones, pass through
     * unchanged.
     */
    public static double getLimitedMaxSpeed(boolean isMetric, double userMaxSpeed) {
        if (isMetric && (userMaxSpeed > MAX_SPEED_METRIC_PWM)) {
            userMaxSpeed = MAX_SPEED_METRIC_PWM;
        }

        if (!isMetric && (userMaxSpeed > MAX_SPEED_USTF_PWM)) {
            userMaxSpeed = MAX_SPEED_USTF_PWM;
        }

        return userMaxSpeed;
    }

    /**
     * isMetric only selects which speed limit applies.
     */
    public static boolean isCombinedMinSpeedValid(boolean isMetric, double combinedMinSpeed, double tipAMinSpeed, double tipAMaxSpeed) {
        // Validate if combined min speed is valid while application rate is changed

        return combinedMinSpeed >= tipAMinSpeed && combinedMinSpeed <= tipAMaxSpeed &&
                combinedMinSpeed <= (isMetric ? MAX_SPEED_METRIC_PWM : MAX_SPEED_USTF_PWM);

    }

    /**
     * Uses exact double equality, so computed values that differ by rounding count as unequal.
     */
    public static boolean isTipABMaxPressureValid(double maxPressureTipA, double maxPressureTipB, double maxPressureTipC) {
        // Valid when the max pressures of tips A, B and C are all equal
        return maxPressureTipA == maxPressureTipB && maxPressureTipB == maxPressureTipC;
    }

    /**
     * Both bounds are strict, so a tip C speed equal to either limit is invalid.
     */
    public static boolean isTipASpeedRangeValid(double speedTipA, double maxSpeedTipA, double velocityTipC) {
        // Compare tip C speed should be in between Tip A speed range
        return speedTipA < velocityTipC && maxSpeedTipA > velocityTipC;
    }

}
