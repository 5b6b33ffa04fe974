package com.wellatec.gospray.nozzle;

/**
 * Nozzle selection mode.
 */
public enum NozzleSelect {
    /**
     * Also the fallback mode in NozzleRecentSearchFragment.newInstance.
     */
    CONVENTIONAL,
    PWM,
    AUTO_MODE
}
