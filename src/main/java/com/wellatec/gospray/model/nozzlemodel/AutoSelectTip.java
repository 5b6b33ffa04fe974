/*
 * Carries one tip's data for auto-selection: a numeric tip value, its family and part name,
 * droplet size bounds kept as text, and a pressure range. The speed range and flow rate are
 * optional. Every field has a plain getter and setter, and no rules link the values to each other.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.io.Serializable;

/**
 * This class represent a single Tip in Auto Select
 *
 */
public class AutoSelectTip implements Serializable {
    private double tip;
    private String family;
    private String partName;
    /**
     * Droplet sizes are kept as strings, so no numeric order between minimum and maximum is
     * enforced here.
     */
    private String minDropletSize;
    private String maxDropletSize;
    private double minPressure;
    private double maxPressure;
    /**
     * Speeds and flow rate are boxed Double and may be null, unlike the primitive pressures, which
     * always hold a number.
     */
    private Double minSpeed;
    private Double maxSpeed;
    /**
     * The constructor takes no flow rate, so this stays null until setFlowRate is called.
     */
    private Double flowRate;

    /**
     * Copies each argument straight into its field without checking ranges, so a minimum above its
     * maximum is kept as given.
     */
    public AutoSelectTip(double tip, String family, String partName, String minDropletSize, String maxDropletSize,
                         double minPressure, double maxPressure, Double minSpeed, Double maxSpeed) {
        this.tip = tip;
        this.family = family;
        this.partName = partName;
        this.minDropletSize = minDropletSize;
        this.maxDropletSize = maxDropletSize;
        this.minPressure = minPressure;
        this.maxPressure = maxPressure;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    public double getTip() {
        return tip;
    }


    public void setTip(double tip) {
        this.tip = tip;
    }


    public String getFamily() {
        return family;
    }


    public void setFamily(String family) {
        this.family = family;
    }


    public String getPartName() {
        return partName;
    }


    public void setPartName(String partName) {
        this.partName = partName;
    }


    public String getMinDropletSize() {
        return minDropletSize;
    }


    public void setMinDropletSize(String minDropletSize) {
        this.minDropletSize = minDropletSize;
    }


    public String getMaxDropletSize() {
        return maxDropletSize;
    }


    public void setMaxDropletSize(String maxDropletSize) {
        this.maxDropletSize = maxDropletSize;
    }


    public double getMinPressure() {
        return minPressure;
    }


    public void setMinPressure(double minPressure) {
        this.minPressure = minPressure;
    }


    public double getMaxPressure() {
        return maxPressure;
    }


    public void setMaxPressure(double maxPressure) {
        this.maxPressure = maxPressure;
    }


    /**
     * May return null when the tip was built without a minimum speed; unboxing it to double would
     * then throw a NullPointerException.
     */
    public Double getMinSpeed() {
        return minSpeed;
    }


    public void setMinSpeed(Double minSpeed) {
        this.minSpeed = minSpeed;
    }


    public Double getMaxSpeed() {
        return maxSpeed;
    }


    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }


    /**
     * Returns null unless setFlowRate has been called with a value.
     */
    public Double getFlowRate() {
        return flowRate;
    }


    public void setFlowRate(Double flowRate) {
        this.flowRate = flowRate;
    }

}
