/*
 * Callback set on the result adapters to report a tapped tip.
 */
package com.wellatec.gospray.nozzle.pwm;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;

public interface PwmTipClickListener {
    void onPwmTipClick(PWMTip pwmTip);
}
