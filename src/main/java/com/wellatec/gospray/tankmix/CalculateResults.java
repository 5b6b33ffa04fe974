/*
 * Callback that DecimalFilter fires after every text change so that dependent results can be
 * recomputed.
 */
package com.wellatec.gospray.tankmix;

public interface CalculateResults {

    void calculateResults();
}
