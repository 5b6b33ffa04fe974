/*
 * Holds one tip's data at a single application rate: the speeds array, droplet names and sizes,
 * flow rate, pressure, and tip text, all fixed at construction. The array and lists passed in are
 * stored and returned as the same references, so later changes by a caller show through.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.util.List;

public final class NozzleChild {

    private final double applicationRate;
    private final double[] speeds;
    private final List<String> dropletNames;
    private final List<String> dropletSizes;
    private final double flowRate;
    private final double pressure;
    private final String tip;
    private static final int TOTAL_SPEEDS = 5;
    private static final int SEVENTY_FIVE_PERCENT_SPEED = 3;

    public NozzleChild(double applicationRate, double[] speeds, List<String> dropletNames,
                       List<String> dropletSizes, double flowRate, double pressure, String tip) {
        this.applicationRate = applicationRate;
        this.speeds = speeds;
        this.dropletNames = dropletNames;
        this.dropletSizes = dropletSizes;
        this.flowRate = flowRate;
        this.pressure = pressure;
        this.tip = tip;
    }

    /**
     * Returns the element at index 3 only when exactly five speeds are present, and 0.0 otherwise.
     * For example, {4, 6, 8, 10, 12} gives 10.
     */
    public double maxSpeed() {
        final int maxSpeedIndex = SEVENTY_FIVE_PERCENT_SPEED;

        if (speeds.length == TOTAL_SPEEDS) {
            return speeds[maxSpeedIndex];
        }

        return 0.0;
    }

    /**
     * Linear search using equals. Returns false for an empty list or a null argument.
     */
    public boolean hasDropletSize(String dropletSize) {
        for (final String nozzleDropletSize : dropletSizes) {
            if (nozzleDropletSize.equals(dropletSize)) {
                return true;
            }
        }

        return false;
    }

    public double getApplicationRate() {
        return applicationRate;
    }

    public double[] getSpeeds() {
        return speeds;
    }

    public List<String> getDropletNames() {
        return dropletNames;
    }

    public List<String> getDropletSizes() {
        return dropletSizes;
    }

    public double getFlowRate() {
        return flowRate;
    }

    public double getPressure() {
        return pressure;
    }

    public String getTip() {
        return tip;
    }

}
