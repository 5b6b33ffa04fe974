package com.wellatec.gospray.model.nozzlemodel;

import java.util.Map;

/**
 * One row of an AutoSelect nozzle table, read by Jackson: a tip size at one pressure, its flow,
 * the speed for each application rate and the droplet class for each nozzle family.
 * For example {"tip":0.02,"pressure":40,"flow":0.14,"applicationRateMap":{"10.0":9.0},
 * "dropletSizeMap":{"PSLDMQ20":"M"}}.
 */
public final class NozzleAutoSelect {

    private double tip;
    private double pressure;
    private double flow;
    /**
     * Keyed by the application rate text as SearchData holds it (e.g. "10.0", or "100" for
     * metric); the value is the speed at which this row gives that rate.
     */
    private Map<String, Double> applicationRateMap;
    /**
     * Keyed by nozzle family (e.g. "PSLDMQ20"); the value is the droplet class code.
     */
    private Map<String, String> dropletSizeMap;

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getFlow() {
        return flow;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }

    public Map<String, Double> getApplicationRateMap() {
        return applicationRateMap;
    }

    public void setApplicationRateMap(Map<String, Double> applicationRateMap) {
        this.applicationRateMap = applicationRateMap;
    }

    public Map<String, String> getDropletSizeMap() {
        return dropletSizeMap;
    }

    public void setDropletSizeMap(Map<String, String> dropletSizeMap) {
        this.dropletSizeMap = dropletSizeMap;
    }
}
