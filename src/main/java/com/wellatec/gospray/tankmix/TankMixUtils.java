/*
 * Process-wide singleton that does the tank mix arithmetic, keeps intermediate results in fields,
 * maps unit names to abbreviations and saves selections to SharedPreferences as Gson JSON. Slot 0
 * of each product array is the main product, which uses rateClicked with the conversionUnit and
 * isMassUnits set by setConversionFactor and setIsMassUnit. Slot i above 0 comes from element i -
 * 1 of the ProductRateModel list. Each product method also stores its volumes with mass entries
 * zeroed, and the matching carrier method subtracts their sum, so totalCarrierVolumeNeeded and
 * totalProductVolumeNeeded must run before totalCarrierVolume, and each per-load product method
 * before its carrier method.
 */
package com.wellatec.gospray.tankmix;

import android.content.SharedPreferences;
import android.util.Log;

import com.wellatec.gospray.model.tankmix.ProductRateModel;
import com.wellatec.gospray.utils.CommonUtils;
import com.wellatec.gospray.utils.IllogicalUomConversionException;
import com.wellatec.gospray.utils.StandardUom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TankMixUtils {

    public static final String HIGH = "High";
    public static final String LOW = "Low";
    public static final String isStandard = "isStandard";
    public static final String IS_FROM_DYNAMIC_LAYOUT = "isFromDynamicLayout";
    private static TankMixUtils instance = null;
    public static final String DYNAMIC_LAYOUT_TAG = "tag";

    public static final String UNIT_STANDARD = "unitStandard";
    public static final String UNIT_METRIC = "unitMetric";
    public static final String AREA_STANDARD = "areaStandard";
    public static final String AREA_METRIC = "areaMetric";
    public static final String UNIT_STANDARD_INDEX = "unitStandardIndex";
    public static final String UNIT_METRIC_INDEX = "unitMetricIndex";
    public static final String AREA_STANDARD_INDEX = "areaStandardIndex";
    public static final String AREA_METRIC_INDEX = "areaMetricIndex";

    public static final String PRODUCT_VOLUME_UNIT_STANDARD = "productVolumeStandard";
    public static final String PRODUCT_VOLUME_UNIT_METRIC = "productVolumeMetric";
    public static final String CARRIER_VOLUME_UNIT_STANDARD = "carrierVolumeStandard";
    public static final String CARRIER_VOLUME_UNIT_METRIC = "carrierVolumeMetric";
    public static final String TANK_VOLUME_UNIT_STANDARD = "tankVolumeStandard";
    public static final String TANK_VOLUME_UNIT_METRIC = "tankVolumeMetric";
    public static final String SPRAY_RATE_UNIT_STANDARD = "sprayRateStandard";
    public static final String SPRAY_RATE_UNIT_METRIC = "sprayRateMetric";

    /**
     * Editor shared by every store method; each call replaces it with a fresh pref.edit().
     */
    private SharedPreferences.Editor edit;
    /**
     * Maps display unit names to abbreviations. The abbreviations ltr, ml, gal, oz, pt, qts, kg
     * and gm are the cases getConversionUnit switches on.
     */
    private Map<String, String> shortStringMap = new HashMap<String, String>();

    /**
     * Per-product volumes from the three product methods with mass-unit entries set to 0, so
     * summing one gives only the liquid volume to take out of the carrier.
     */
    private double[] arrProdVolExcludedMassUnit;
    private double[] arrEachTankLoadExcludedMassUnit;
    private double[] arrLastPartialTankLoadExcludedMassUnit;

    private String TANK_MIX_PREF_SELECTED_VALUES = "pref.tankmix.selected.values";
    private String MULTIPLE_PRODUCT_RATE = "pref.tankmix.multi.product.values";
    /**
     * Results stored by the calculation methods; totalCarrierVolume reads totalCarrierVolumeNeeded
     * back.
     */
    private double totalCarrierVolumeNeeded = 0, carrierVolume = 0, areaPerLoad = 0, numberOfFullLoads = 0;
    /**
     * Divisor for the main product's liquid volumes. It starts at 0, so setConversionFactor must
     * run before a non-mass calculation, or the division gives infinity or NaN. isMassUnits starts
     * false until setIsMassUnit runs.
     */
    private double conversionUnit = 0;
    private boolean isMassUnits, isPartialLoadNeeded = false;
    private static final int DECIMAL_LIMIT = 3;
    /**
     * Fraction left by the last getIntegralPart call.
     */
    private double fractionPart;

    /**
     * Singleton pattern implementation of class
     *
     * @return tankMixUtil
     */
    public static TankMixUtils getInstance() {
        if (instance == null) {
            instance = new TankMixUtils();
        }
        return instance;
    }

    public int convertDoubleToInteger(double intValue) {
        // Truncates toward zero: 2.9 gives 2 and -1.5 gives -1.
        return Double.valueOf(intValue).intValue();
    }

    private List<String> unitsArrayList = new ArrayList<>();
    private double[] totalProductVolumeNeeded;
    private double[] productVolumeForEachTankLoad;
    private double[] productVolumeForLastPartialTankLoad;

    private TankMixUtils() {
        shortStringMap.put("Gallons", "gal");
        shortStringMap.put("Ounces", "oz");
        shortStringMap.put("Pints", "pt");
        shortStringMap.put("Quarts", "qts");
        shortStringMap.put("Pounds", "lb");
        shortStringMap.put("Ounces Dry", "oz dry");
        shortStringMap.put("Liters", "ltr");
        shortStringMap.put("Milliliters", "ml");
        shortStringMap.put("Kilograms", "kg");
        shortStringMap.put("Grams", "gm");
        shortStringMap.put("Cubic Feet", "cu ft");
        shortStringMap.put("Acre", "ac");
        shortStringMap.put("Square Feet", "sq ft");
        shortStringMap.put("Square Yard", "sq y");
        shortStringMap.put("Hectare", "ha");
        shortStringMap.put("Square Meter", "sq m");
    }

    public void storeTankMixUnits(SharedPreferences pref, String unitKey, String value) {
        edit = pref.edit();
        edit.putString(unitKey, value);
        // commit writes synchronously before returning, as in every store method here.
        edit.commit();
    }

    public void storeTankMixUnitsIndex(SharedPreferences pref, String unitKey, int value) {
        edit = pref.edit();
        edit.putInt(unitKey, value);
        edit.commit();
    }

    public String getUnitShortForm(String value) {
        // Null or empty input gives ""; a name missing from the map gives null.
        if (value == null || value.isEmpty()) return "";
        return shortStringMap.get(value);
    }

    public void storeUserSelectedValues(SharedPreferences pref, ArrayList<String> intakeObject) {
        edit = pref.edit();
        String json = new Gson().toJson(intakeObject);
        edit.putString(TANK_MIX_PREF_SELECTED_VALUES, json);
        edit.commit();
    }

    public void storeMultipleProductRateValues(SharedPreferences pref, ArrayList<ProductRateModel> concatUnits) {
        edit = pref.edit();
        String json = new Gson().toJson(concatUnits);
        edit.putString(MULTIPLE_PRODUCT_RATE, json);
        edit.commit();
    }

    public ArrayList<ProductRateModel> getMultipleProductValues(SharedPreferences pref) {
        ArrayList<ProductRateModel> arrayList = new ArrayList<>();
        String json = pref.getString(MULTIPLE_PRODUCT_RATE,""); // default value
        // With nothing stored, the empty default makes Gson return null rather than an empty list,
        // so callers can receive null.
        arrayList = new Gson().fromJson(json, new TypeToken<List<ProductRateModel>>() {
        }.getType());
        return arrayList;
    }

    public void clearUserSelectedValues(SharedPreferences pref) {
        edit = pref.edit();

        // Both keys are removed in one commit, so selections and product rates are cleared
        // together.
        edit.remove(TANK_MIX_PREF_SELECTED_VALUES);
        edit.remove(MULTIPLE_PRODUCT_RATE);
        edit.commit();
    }

    public ArrayList<String> getStoredValues(SharedPreferences pref) {
        ArrayList<String> intakeObject = new ArrayList<>();
        String json = pref.getString(TANK_MIX_PREF_SELECTED_VALUES, ""); // default value
        // Returns null, not an empty list, when nothing has been stored.
        intakeObject = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return intakeObject;
    }

    /**
     * Total of each product over totalArea: area × rate, divided by the conversion factor for
     * liquid units. For example, area 10, rate 2 and conversionUnit 1000 give 0.02, which also
     * goes into arrProdVolExcludedMassUnit, while a mass product records 0 there. The list must
     * hold at least count - 1 entries; a count of 0 yields empty arrays.
     */
    public double[] totalProductVolumeNeeded(double totalArea, double rateClicked, ArrayList<ProductRateModel> getconcatUnits, int count) {

        double[] prodVolumes = new double[count];
        arrProdVolExcludedMassUnit = new double[count];


        if (count > 0) {
            for (int i = 0; i < count; i++) {

                if (i == 0) {
                    if (isMassUnits) {
                        // The main product's mass amount is the only entry left unrounded in this
                        // method.
                        prodVolumes[0] = totalArea * rateClicked;
                        arrProdVolExcludedMassUnit[i] = 0;
                    } else {
                        prodVolumes[0] = (totalArea * rateClicked) / conversionUnit;
                        prodVolumes[0] = CommonUtils.roundOffValue(prodVolumes[0], DECIMAL_LIMIT);
                        arrProdVolExcludedMassUnit[i] = prodVolumes[0];
                    }
                } else {
                    // List element i - 1 feeds slot i because slot 0 holds the main product.
                    ProductRateModel model = getconcatUnits.get(i - 1);
                    if (model.isHasMassUnit()) {
                        prodVolumes[i] = totalArea * model.getProductRateValue();
                        prodVolumes[i] = CommonUtils.roundOffValue(prodVolumes[i], DECIMAL_LIMIT);
                        arrProdVolExcludedMassUnit[i] = 0;
                    } else {
                        prodVolumes[i] = (totalArea * model.getProductRateValue()) / model.getConversionFactor();
                        prodVolumes[i] = CommonUtils.roundOffValue(prodVolumes[i], DECIMAL_LIMIT);
                        arrProdVolExcludedMassUnit[i] = prodVolumes[i];
                    }
                }
            }
        }

        setTotalProductVolumeNeeded(prodVolumes);
        return prodVolumes;
    }


    /**
     * Spray rate × area, rounded to three decimals and stored for totalCarrierVolume.
     */
    public double totalCarrierVolumeNeeded(double sprayRate, double totalArea) {
        double totalCarrierVolume = totalArea * sprayRate;
        totalCarrierVolume = CommonUtils.roundOffValue(totalCarrierVolume, DECIMAL_LIMIT);
        setTotalCarrierVolumeNeeded(totalCarrierVolume);
        return totalCarrierVolume;
    }

    /**
     * Returns 0 for an empty array.
     */
    public static double sumOfDoubleArray(double... values) {
        double sum = 0;
        for (double i : values) {
            sum += i;
        }
        return sum;
    }


    public double totalCarrierVolume() {
        // Carrier left after the liquid products. For example, 100 needed minus 0.02 and 1.5 of
        // liquid product gives 98.48. arrProdVolExcludedMassUnit must already have been filled by
        // totalProductVolumeNeeded.
        double totalCarrierVolumeNeeded = getTotalCarrierVolumeNeeded() - sumOfDoubleArray(arrProdVolExcludedMassUnit);
        // Rounding applies only when the truncated result is at least 1, so values below 1,
        // including negatives, stay unrounded.
        if (convertDoubleToInteger(totalCarrierVolumeNeeded) > 0)
            totalCarrierVolumeNeeded = CommonUtils.roundOffValue(totalCarrierVolumeNeeded, DECIMAL_LIMIT);
        setCarrierVolume(totalCarrierVolumeNeeded);
        return totalCarrierVolumeNeeded;
    }

    public double areaPerLoad(double carrierVolume, double tankVolume) {
        // Divides the first argument by the second; a tankVolume of 0 gives infinity or NaN.
        double areaPerLoad = carrierVolume / tankVolume;
        setAreaPerLoad(areaPerLoad);
        return areaPerLoad;
    }

    public double numberOfFullLoads(double totalAreaVal, double areaPerLoad) {
        double numberFullLoads = (totalAreaVal / areaPerLoad);
        // A non-zero fraction marks a leftover partial load: 25 / 10 = 2.5 sets the flag true and
        // returns 2, while 20 / 10 = 2 leaves it false.
        isPartialLoadNeeded = (numberFullLoads % 1) != 0 || (numberFullLoads > 0 && numberFullLoads < 1);
        numberFullLoads = convertDoubleToInteger(numberFullLoads);
        setNumberOfFullLoads(numberFullLoads);
        return numberFullLoads;
    }


    /**
     * Follows the same pattern as totalProductVolumeNeeded, with tankVolume in place of area, and
     * fills arrEachTankLoadExcludedMassUnit. Slot 0 is written without a count check, so count
     * must be at least 1, and that slot is left unrounded in both branches.
     */
    public double[] productVolumeForEachTankLoad(double tankVolume, double rateClicked, ArrayList<ProductRateModel> getconcatUnits, int count) {
        double[] productVolumeEachTankLoad = new double[count];
        arrEachTankLoadExcludedMassUnit = new double[count];

        if (isMassUnits) {
            productVolumeEachTankLoad[0] = tankVolume * rateClicked;
            arrEachTankLoadExcludedMassUnit[0] = 0;
        } else {
            productVolumeEachTankLoad[0] = (tankVolume * rateClicked) / conversionUnit;
            arrEachTankLoadExcludedMassUnit[0] = productVolumeEachTankLoad[0];
        }

        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                ProductRateModel model = getconcatUnits.get(i);
                if (model.isHasMassUnit()) {
                    productVolumeEachTankLoad[i + 1] = tankVolume * model.getProductRateValue();
                    productVolumeEachTankLoad[i + 1] = CommonUtils.roundOffValue(productVolumeEachTankLoad[i + 1], DECIMAL_LIMIT);
                    arrEachTankLoadExcludedMassUnit[i + 1] = 0;
                } else {
                    productVolumeEachTankLoad[i + 1] = (tankVolume * model.getProductRateValue()) / model.getConversionFactor();
                    productVolumeEachTankLoad[i + 1] = CommonUtils.roundOffValue(productVolumeEachTankLoad[i + 1], DECIMAL_LIMIT);
                    arrEachTankLoadExcludedMassUnit[i + 1] = productVolumeEachTankLoad[i + 1];
                }
            }
        }
        setProductVolumeForEachTankLoad(productVolumeEachTankLoad);
        return productVolumeEachTankLoad;
    }

    /**
     * tankVolume × rate minus the liquid product volumes from the last
     * productVolumeForEachTankLoad call; the result is not rounded.
     */
    public double carrierVolumeForEachTankLoad(double tankVolume, double rateClicked, double[] eachProdCarrierVolTankLoad) {
        return (tankVolume * rateClicked) - sumOfDoubleArray(arrEachTankLoadExcludedMassUnit);
    }


    /**
     * Product for the last partial tank is the leftover area, totalAreaVal - areaPerLoad ×
     * completeLoads, times each rate. For example, 25 - 10 × 2 = 5 at rate 2 gives 10 before any
     * conversion. Fills arrLastPartialTankLoadExcludedMassUnit and needs a count of at least 1.
     */
    public double[] productVolumeForLastPartialTankLoad(double totalAreaVal, double areaPerLoad, double completeLoads, double rateClicked, ArrayList<ProductRateModel> numberOfProducts, int count) {

        double[] deltaArea = new double[count];
        arrLastPartialTankLoadExcludedMassUnit = new double[count];


        if (isMassUnits) {
            deltaArea[0] = (totalAreaVal - (areaPerLoad * completeLoads)) * rateClicked;
            arrLastPartialTankLoadExcludedMassUnit[0] = 0;
        } else {
            deltaArea[0] = ((totalAreaVal - (areaPerLoad * completeLoads)) * rateClicked) / conversionUnit;
            deltaArea[0] = CommonUtils.roundOffValue(deltaArea[0], DECIMAL_LIMIT);
            arrLastPartialTankLoadExcludedMassUnit[0] = deltaArea[0];
        }

        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                ProductRateModel model = numberOfProducts.get(i);
                if (model.isHasMassUnit()) {
                    deltaArea[i + 1] = (totalAreaVal - (areaPerLoad * completeLoads)) * model.getProductRateValue();
                    deltaArea[i + 1] = CommonUtils.roundOffValue(deltaArea[i + 1], DECIMAL_LIMIT);
                    arrLastPartialTankLoadExcludedMassUnit[i + 1] = 0;
                } else {
                    deltaArea[i + 1] = (totalAreaVal - (areaPerLoad * completeLoads)) * model.getProductRateValue();
                    deltaArea[i + 1] = deltaArea[i + 1] / model.getConversionFactor();
                    deltaArea[i + 1] = CommonUtils.roundOffValue(deltaArea[i + 1], DECIMAL_LIMIT);
                    arrLastPartialTankLoadExcludedMassUnit[i + 1] = deltaArea[i + 1];
                }
            }
        }
        setProductVolumeForLastPartialTankLoad(deltaArea);
        return deltaArea;
    }

    public double carrierVolumeForLastPartialTank(double rateClicked, double totalAreaVal, double areaPerLoad, double completeLoads) {
        // Unlike productVolumeForLastPartialTankLoad, this rounds areaPerLoad first, so the
        // leftover can differ slightly: 3.33333 × 3 = 9.99999 becomes 3.333 × 3 = 9.999.
        areaPerLoad = CommonUtils.roundOffValue(areaPerLoad, DECIMAL_LIMIT);
        return rateClicked * (totalAreaVal - (areaPerLoad * completeLoads)) - sumOfDoubleArray(arrLastPartialTankLoadExcludedMassUnit);
    }

    /**
     * Leftover area after the full loads, rounded to three decimals; for example, 25 - 10 × 2 = 5.
     */
    public double areaPerLoad3(double previousLeftOverArea, double areaPerLoad, double completeLoads) {
        double deltaArea = previousLeftOverArea - (areaPerLoad * completeLoads);
        deltaArea = CommonUtils.roundOffValue(deltaArea, DECIMAL_LIMIT);
        return deltaArea;
    }

    public double[] getTotalProductVolumeNeeded() {
        return totalProductVolumeNeeded;
    }

    public void setTotalProductVolumeNeeded(double[] totalProductVolumeNeeded) {
        this.totalProductVolumeNeeded = totalProductVolumeNeeded;
    }

    public double getTotalCarrierVolumeNeeded() {
        return totalCarrierVolumeNeeded;
    }

    public void setTotalCarrierVolumeNeeded(double totalCarrierVolumeNeeded) {
        this.totalCarrierVolumeNeeded = totalCarrierVolumeNeeded;
    }

    /**
     * Caches the factor that every later liquid main-product calculation divides by.
     */
    public void setConversionFactor(String selectedString) {
        this.conversionUnit = getConversionUnit(selectedString);
    }

    /**
     * Asks StandardUom to convert 1 of the base unit (liter, kilogram or gallon) into the selected
     * abbreviation. ml is fixed at 1000, and an unlisted string or a failed conversion leaves 1.
     */
    public double getConversionUnit(String selectedString) {
        double convertedUnits = 1;
        try {
            switch (selectedString) {
                case "ltr":
                    convertedUnits = StandardUom.LITER.convertTo(1, StandardUom.LITER);
                    break;
                case "ml":
                    convertedUnits = 1000;
                    break;
                case "kg":
                    convertedUnits = StandardUom.KILOGRAM.convertTo(1, StandardUom.KILOGRAM);
                    break;
                case "gm":
                    convertedUnits = StandardUom.KILOGRAM.convertTo(1, StandardUom.GRAM);
                    break;
                case "gal":
                    convertedUnits = StandardUom.GALLON_LIQUID_US.convertTo(1, StandardUom.GALLON_LIQUID_US);
                    break;
                case "oz":
                    convertedUnits = StandardUom.GALLON_LIQUID_US.convertTo(1, StandardUom.OUNCE_LIQUID_US);
                    break;
                case "pt":
                    convertedUnits = StandardUom.GALLON_LIQUID_US.convertTo(1, StandardUom.PINT);
                    break;
                case "qts":
                    convertedUnits = StandardUom.GALLON_LIQUID_US.convertTo(1, StandardUom.QUART);
                    break;
            }
        } catch (IllogicalUomConversionException e) {
            e.printStackTrace();
        }
        return convertedUnits;
    }


    public void setIsMassUnit(String selectedStringCopy) {
        isMassUnits = getIsMassUnit(selectedStringCopy);
    }

    /**
     * Only the six liquid abbreviations count as non-mass; any other string, including an unknown
     * one, is treated as mass.
     */
    public boolean getIsMassUnit(String selectedStringCopy) {
        boolean isMassUnits;
        switch (selectedStringCopy) {
            case "ltr":
            case "ml":
            case "gal":
            case "oz":
            case "pt":
            case "qts":
                isMassUnits = false;
                break;

            default:
                isMassUnits = true;
                break;
        }
        return isMassUnits;
    }

    public void setCarrierVolume(double carrierVolume) {
        this.carrierVolume = carrierVolume;
    }

    public double getAreaPerLoad() {
        return areaPerLoad;
    }

    public void setAreaPerLoad(double areaPerLoad) {
        this.areaPerLoad = areaPerLoad;
    }

    public double[] getProductVolumeForEachTankLoad() {
        return productVolumeForEachTankLoad;
    }

    public void setProductVolumeForEachTankLoad(double[] productVolumeForEachTankLoad) {
        this.productVolumeForEachTankLoad = productVolumeForEachTankLoad;
    }

    public double getNumberOfFullLoads() {
        return numberOfFullLoads;
    }

    public void setNumberOfFullLoads(double numberOfFullLoads) {
        this.numberOfFullLoads = numberOfFullLoads;
    }

    public void setProductVolumeForLastPartialTankLoad(double[] productVolumeForLastPartialTankLoad) {
        this.productVolumeForLastPartialTankLoad = productVolumeForLastPartialTankLoad;
    }

    public boolean isPartialLoadNeeded() {
        return isPartialLoadNeeded;
    }

    public void setUnitsArrayList(List<String> unitsArrayList) {
        this.unitsArrayList = unitsArrayList;
    }

    /**
     * Conversion of higher units to lower units
     *
     * @param fractionValue Input value
     * @param isGallons     True if conversion is Gallon to Ounce. False if conversion is Liter to Milliliter.
     * @return Returns the converted units as a string
     */
    public String convertToSubUnits(double fractionValue, boolean isGallons) {

        // Gallons are converted to ounces through StandardUom, and liters become milliliters by
        // multiplying by 1000. The int cast truncates, and a value that is not positive returns
        // "". For example, 0.5 liters gives "500 ml".
        String suffixText = " oz";
        if (isGallons) {
            try {
                fractionValue = StandardUom.GALLON_LIQUID_US.convertTo(fractionValue, StandardUom.OUNCE_LIQUID_US);
            } catch (IllogicalUomConversionException e) {
                e.printStackTrace();
            }
        } else {
            suffixText = " ml";
            fractionValue *= 1000;
        }
        if (fractionValue > 0) {
            return (int) fractionValue + suffixText;
        }

        return "";
    }

    public double getFractionPart() {
        return fractionPart;
    }

    public void setFractionPart(double fractionPart) {
        this.fractionPart = fractionPart;
    }

    /**
     * Returns the integral value from any double value
     *
     * @param value Input decimal value
     * @return Returns the Integer part for value
     */
    public int getIntegralPart(double value) {
        // The % operator keeps the sign, so 3.75 gives a fraction of 0.75 and returns 3, while
        // -2.5 gives -0.5 and returns -2. The fraction is stored for getFractionPart.
        double fractionPart = value % 1;
        Log.d("CheckLog", "CheckFractional: " + fractionPart);
        setFractionPart(fractionPart);
        double actualValue = value - fractionPart;
        Log.d("CheckLog", "CheckFractional XX: " + actualValue);
        return (int) actualValue;
    }
}
