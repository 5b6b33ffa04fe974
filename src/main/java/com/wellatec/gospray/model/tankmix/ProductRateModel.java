package com.wellatec.gospray.model.tankmix;

//Product rate model.
public class ProductRateModel {

    /**
     * Plain holder with no checks: every setter stores its value as given. Unset numbers stay 0,
     * the boolean stays false and the strings stay null.
     */
    private int selectedIndex;//Selected rate index in main array.
    private String productRateText;//Product rate text.
    private double productRateValue;//Product rate value such as 5.
    private String productRateUnit;//Product rate unit such as fl oz/ac.
    /**
     * Stays 0.0 until set, because nothing in this class derives it from the unit.
     */
    private double conversionFactor;//Mapping to base conversion factor.
    private boolean hasMassUnit;//Whether the rate unit is a mass unit, such as lbs/ac.

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getProductRateText() {
        return productRateText;
    }

    public void setProductRateText(String productRateText) {
        this.productRateText = productRateText;
    }

    public double getProductRateValue() {
        return productRateValue;
    }

    public void setProductRateValue(double productRateValue) {
        this.productRateValue = productRateValue;
    }

    public String getProductRateUnit() {
        return productRateUnit;
    }

    public void setProductRateUnit(String productRateUnit) {
        this.productRateUnit = productRateUnit;
    }

    public double getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public boolean isHasMassUnit() {
        return hasMassUnit;
    }

    public void setHasMassUnit(boolean hasMassUnit) {
        this.hasMassUnit = hasMassUnit;
    }
}
