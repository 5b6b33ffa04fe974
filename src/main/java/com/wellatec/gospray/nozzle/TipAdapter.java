/*
 * Turns either a PWMTip or an AutoSelectTip into four ready-to-show strings: droplet size,
 * pressure, min speed and limited max speed. When isMetric is false the pressure is truncated to a
 * whole number.
 */
package com.wellatec.gospray.nozzle;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.utils.NozzleUtil;

/**
 * Adapter class for pwm and auto select screen
 *
 */

public class TipAdapter {
  private String dropletSize;
  private String pressure;
  private String minSpeed;
  private String maxSpeed;

  /**
   * Pressure 42.7 gives "42.7" when metric and "42" otherwise. The max speed at index 4 is capped
   * through NozzleUtil.
   */
  public TipAdapter(PWMTip tip, boolean isMetric) {
    dropletSize = tip.getDropletSize();
    if (isMetric) pressure = String.valueOf(tip.getPressure());
    else {
      // The int cast truncates toward zero rather than rounding, so 42.9 becomes "42".
      pressure = String.valueOf((int) tip.getPressure());
    }
    minSpeed = String.valueOf(tip.getArraySpeeds()[0]);
    maxSpeed = String.valueOf(NozzleUtil.getLimitedMaxSpeed(isMetric, tip.getArraySpeeds()[4]));
  }

  public TipAdapter(AutoSelectTip tip, boolean isMetric) {
    dropletSize = tip.getMinDropletSize();
    if (isMetric) pressure = String.valueOf(tip.getMaxPressure());
    else {
      pressure = String.valueOf((int) tip.getMaxPressure());
    }
    minSpeed = String.valueOf(tip.getMinSpeed());
    // getMaxSpeed returns a boxed number, which is unwrapped with doubleValue before the limit is
    // applied.
    maxSpeed = String.valueOf(NozzleUtil.getLimitedMaxSpeed(isMetric, tip.getMaxSpeed().doubleValue()));

  }

  public String getDropletSize() {
    return dropletSize;
  }

  public String getPressure() {
    return pressure;

  }

  public String getMinSpeed() {
    return minSpeed;
  }

  public String getMaxSpeed() {
    return maxSpeed;
  }
}
