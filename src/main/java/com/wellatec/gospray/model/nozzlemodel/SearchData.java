/*
 * Serializable bundle of one nozzle search's inputs: tip spacing, application rate, maximum speed,
 * pressure, solution density, units flag and search criterion. It also holds either a single
 * target droplet with a PWM mode or a min/max droplet range. Rate, speed and pressure are final,
 * and there are no setters, so the constructors are the only writers.
 */
package com.wellatec.gospray.model.nozzlemodel;

import com.wellatec.gospray.nozzle.Droplet;
import com.wellatec.gospray.nozzle.NozzleSearchCriterion;
import com.wellatec.gospray.nozzle.pwm.PWMMode;

import java.io.Serializable;
import java.util.Date;

public class SearchData implements Serializable {

    private String tipSpacing;
    private final String applicationRate;
    private final String maxSpeed;
    private final double pressure;
    /**
     * The three Droplet fields start as Droplet(""), and each constructor overwrites only those it
     * takes. A single-droplet search keeps the initial min and max; a range search keeps the
     * initial droplet.
     */
    private Droplet droplet = new Droplet("");
    /**
     * Set when the object is created and never changed by either constructor.
     */
    private Date date = new Date();
    private Droplet minDropletSize = new Droplet("");
    private Droplet maxDropletSize = new Droplet("");
    private String selectedSolutionDensity;
    private boolean isMetric;
    private NozzleSearchCriterion searchCriterion;
    private PWMMode pwmMode;

    /**
     * Single-droplet form, and the only constructor that sets pwmMode.
     */
    public SearchData(String tipSpacing,
                      String applicationRate,
                      String maxSpeed,
                      double pressure,
                      Droplet droplet,
                      String selectedSolutionDensity,
                      boolean isMetric,
                      NozzleSearchCriterion searchCriterion,
                      PWMMode pwmMode) {
        this.tipSpacing = tipSpacing;
        this.applicationRate = applicationRate;
        this.maxSpeed = maxSpeed;
        this.pressure = pressure;
        this.droplet = droplet;
        this.selectedSolutionDensity = selectedSolutionDensity;
        this.isMetric = isMetric;
        this.searchCriterion = searchCriterion;
        this.pwmMode = pwmMode;
    }

    /**
     * Range form; pwmMode stays null, so getPWMMode returns null for searches built this way.
     */
    public SearchData(String tipSpacing,
                      String applicationRate,
                      String maxSpeed,
                      double pressure,
                      String selectedSolutionDensity,
                      Droplet minDropletSize,
                      Droplet maxDropletSize,
                      boolean isMetric,
                      NozzleSearchCriterion searchCriterion) {
        this.tipSpacing = tipSpacing;
        this.applicationRate = applicationRate;
        this.maxSpeed = maxSpeed;
        this.pressure = pressure;
        this.selectedSolutionDensity = selectedSolutionDensity;
        this.minDropletSize = minDropletSize;
        this.maxDropletSize = maxDropletSize;
        this.isMetric = isMetric;
        this.searchCriterion = searchCriterion;
    }

    public String getTipSpacing() {
        return tipSpacing;
    }

    public String getApplicationRate() {
        return applicationRate;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public double getPressure() {
        return pressure;
    }

    public String getSelectedSolutionDensity() {
        return selectedSolutionDensity;
    }

    public Droplet getDroplet() {
        return droplet;
    }

    public Droplet getMinDropletSize() {
        return minDropletSize;
    }

    public Droplet getMaxDropletSize() {
        return maxDropletSize;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public NozzleSearchCriterion getSearchCriterion() {
        return searchCriterion;
    }

    public PWMMode getPWMMode() {
        return pwmMode;
    }
    public Date getDate() {
        return date;
    }

}
