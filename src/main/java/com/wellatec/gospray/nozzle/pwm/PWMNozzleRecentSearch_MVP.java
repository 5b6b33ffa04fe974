/*
 * Joins the generic recent-search view with the PWM result-navigation callbacks that the PWM
 * presenter calls.
 */
package com.wellatec.gospray.nozzle.pwm;

import com.wellatec.gospray.nozzle.NozzleRecentSearch_MVP;

public interface PWMNozzleRecentSearch_MVP {
    interface View extends NozzleRecentSearch_MVP.View, PWMSearchResultView {}
}
