/*
 * Orders single PWM tips by a caller-supplied rank per nozzle name, then by tip. A name missing
 * from the map ranks as -1.
 */
package com.wellatec.gospray.nozzle;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;

import java.util.Comparator;
import java.util.Map;

public class NozzleComparatorPwmIndividual implements Comparator<PWMTip> {
    private Map<String,Integer> sortOrder;

    public NozzleComparatorPwmIndividual(Map<String,Integer> sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(PWMTip t0, PWMTip t1) {
        Integer nozzle0 = this.sortOrder.get(t0.getNozzleName());
        if (nozzle0 == null)
            nozzle0 = -1;

        Integer nozzle1 = this.sortOrder.get(t1.getNozzleName());
        if (nozzle1 == null)
            nozzle1 = -1;

        // Equal ranks, including two unknown names at -1, fall through to the tip comparison.
        if(nozzle0.equals(nozzle1))
            return t0.getNozzleTip().compareTo(t1.getNozzleTip());

        return nozzle0.compareTo(nozzle1);
    }
}
