/*
 * Contract for a nozzle tip that supplies speeds, pressure, droplet sizes, and a NozzleChild per
 * application rate.
 */
package com.wellatec.gospray.model.nozzlemodel;

import java.util.List;

public interface NozzleType {

    String getTip();
    double[] speedsForApplicationRate(double applicationRate);
    double getPressure();
    List<String> getDropletSizes();
    NozzleChild childFromApplicationRate(double applicationRate);

}
