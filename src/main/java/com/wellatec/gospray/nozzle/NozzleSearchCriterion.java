/*
 * Classifies free-text input: any string that Double can parse means a pressure search. Null or
 * unparsable text means a droplet-size search. BY_SPEED is never returned here.
 */
package com.wellatec.gospray.nozzle;

public enum NozzleSearchCriterion {
    BY_DROPLET_SIZE, BY_PRESSURE, BY_SPEED;

    public static NozzleSearchCriterion createFromDropletSizeOrPressure(final String dropletSizeOrPressure) {
        NozzleSearchCriterion searchCriteria = BY_DROPLET_SIZE;

        if(dropletSizeOrPressure != null) {
            try {
                // The parsed value is discarded; only whether parsing throws matters. For example,
                // "2.5" gives BY_PRESSURE, while "F" stays BY_DROPLET_SIZE.
                Double.valueOf(dropletSizeOrPressure);
                searchCriteria = BY_PRESSURE;
            } catch (NumberFormatException e) {

            }
        }

        return searchCriteria;


    }
}
