/*
 * Serializable record of one tip holding its identifiers, pressure, flow rate, droplet class, and
 * a speeds array, plus an optional parent tip of the same type. Every field is final and set only
 * by a constructor. The speeds array is stored and returned as the same reference.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.io.Serializable;

public final class PWMTip implements Serializable {

    private final String nozzleTip;
    private final String nozzleName;
    private final String nozzlePartName;
    private final double pressure;
    private final double flowRate;
    private final String dropletSize;
    private final double[] arraySpeeds;
    /**
     * Null when the seven-argument constructor is used. Serializing a tip also serializes its
     * whole parent chain.
     */
    private final PWMTip pwmTipParent;

    public PWMTip(String nozzleTip, String nozzleName, String nozzlePartName, double pressure,
                  double flowRate, String dropletSize, double[] arraySpeeds) {
        this.nozzleTip = nozzleTip;
        this.nozzleName = nozzleName;
        this.nozzlePartName = nozzlePartName;
        this.pressure = pressure;
        this.flowRate = flowRate;
        this.dropletSize = dropletSize;
        this.arraySpeeds = arraySpeeds;
        this.pwmTipParent = null;
    }

    /**
     * Same as the other constructor but links a parent, which may itself be null.
     */
    public PWMTip(String nozzleTip, String nozzleName, String nozzlePartName, double pressure,
                  double flowRate, String dropletSize, double[] arraySpeeds, PWMTip parent) {
        this.nozzleTip = nozzleTip;
        this.nozzleName = nozzleName;
        this.nozzlePartName = nozzlePartName;
        this.pressure = pressure;
        this.flowRate = flowRate;
        this.dropletSize = dropletSize;
        this.arraySpeeds = arraySpeeds;
        this.pwmTipParent = parent;
    }

    public String getNozzleTip() {
        return nozzleTip;
    }

    public String getNozzleName() {
        return nozzleName;
    }

    public String getNozzlePartName() {
        return nozzlePartName;
    }

    public double getPressure() {
        return pressure;
    }

    public double getFlowRate() {
        return flowRate;
    }

    public String getDropletSize() {
        return dropletSize;
    }

    public double[] getArraySpeeds() {
        return arraySpeeds;
    }

    public PWMTip getPwmTipParent() {
        return pwmTipParent;
    }
}
