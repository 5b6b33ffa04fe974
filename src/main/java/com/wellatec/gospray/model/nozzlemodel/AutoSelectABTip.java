/*
 * Pairs two auto-select tips, A then B, with a speed range that applies to the pair as a whole.
 * The caller passes in the combined minimum and maximum, and they are kept as given. Nothing here
 * derives them from either tip's own speeds. AutoSelectTip is also Serializable, so a pair can be
 * serialized along with both of its tips.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.io.Serializable;

/**
 * This class represent a combination of a TipA followed by a
 * TipB
 *
 */
public class AutoSelectABTip implements Serializable {
    private AutoSelectTip tipA;
    private AutoSelectTip tipB;

    /**
     * These bounds are not checked against each other or against either tip's own speed range.
     */
    private double combinedMinSpeed;
    private double combinedMaxSpeed;

    public AutoSelectABTip(AutoSelectTip tipA, AutoSelectTip tipB, double combinedMinSpeed, double combinedMaxSpeed) {
        this.tipA = tipA;
        this.tipB = tipB;
        this.combinedMinSpeed = combinedMinSpeed;
        this.combinedMaxSpeed = combinedMaxSpeed;
    }

    public AutoSelectTip getTipA() {
        return tipA;
    }

    public void setTipA(AutoSelectTip tipA) {
        this.tipA = tipA;
    }

    public AutoSelectTip getTipB() {
        return tipB;
    }

    public void setTipB(AutoSelectTip tipB) {
        this.tipB = tipB;
    }

    public double getCombinedMinSpeed() {
        return combinedMinSpeed;
    }

    public void setCombinedMinSpeed(double combinedMinSpeed) {
        this.combinedMinSpeed = combinedMinSpeed;
    }

    public double getCombinedMaxSpeed() {
        return combinedMaxSpeed;
    }

    public void setCombinedMaxSpeed(double combinedMaxSpeed) {
        this.combinedMaxSpeed = combinedMaxSpeed;
    }
}
