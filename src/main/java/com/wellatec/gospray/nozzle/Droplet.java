/*
 * Splits a preference string at runs of underscores into a name (first part) and a size (third
 * part); "XX_1_F" gives name "XX" and size "F". Null input or fewer than three parts leaves both
 * empty, so hasPreference is false.
 */
package com.wellatec.gospray.nozzle;

import java.io.Serializable;

public class Droplet implements Serializable {

    private String name = "";
    private String size = "";

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public Droplet(String sprayParameter) {

        if (sprayParameter == null)
            return;

        String[] preferenceParts = sprayParameter.split("_*_");

        if (preferenceParts.length >= 3) {

            this.name = preferenceParts[0];
            this.size = preferenceParts[2];
        }
    }

    public boolean hasPreference() {
        return !size.isEmpty() && !size.equals("0");
    }

    public boolean isStream() {
        return getSize().equals("S");
    }
}
