/*
 * Serializable container for one search's output: matching SprayDatabase rows, the chosen droplet,
 * a qcalc value and a map of available droplet sizes, each set independently through its setter.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SearchResult implements Serializable {
    private List<SprayDatabase> tips;
    private String dropletSelected;
    /**
     * Stays 0 until setQcalc is called; the other fields stay null until set.
     */
    private double qcalc;
    private HashMap<String, String> dropletSizesAvilable;

    public List<SprayDatabase> getTips() {
        return tips;
    }

    public String getDropletSelected() {
        return dropletSelected;
    }

    public void setDropletSelected(String dropletSelected) {
        this.dropletSelected = dropletSelected;
    }

    public void setTips(List<SprayDatabase> tips) {
        this.tips = tips;
    }

    public double getQcalc() {
        return qcalc;
    }

    public void setQcalc(double qcalc) {
        this.qcalc = qcalc;
    }

    public HashMap<String, String> getDropletSizesAvilable() {
        return dropletSizesAvilable;
    }

    public void setDropletSizesAvilable(HashMap<String, String> dropletSizesAvilable) {
        this.dropletSizesAvilable = dropletSizesAvilable;
    }
}
