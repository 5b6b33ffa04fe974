/*
 * Orders pairs of PWM tips by a caller-supplied rank per nozzle name, looking at the first tip of
 * each pair and then the second. A name missing from the map ranks as -1, which sorts below any
 * non-negative rank. Each list must hold at least two tips.
 */
package com.wellatec.gospray.nozzle;

import com.wellatec.gospray.model.nozzlemodel.PWMTip;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NozzleComparatorPwmABMode implements Comparator<List<PWMTip>> {
    private Map<String,Integer> sortOrder;

    public NozzleComparatorPwmABMode(Map<String,Integer> sortOrder) {
        this.sortOrder = sortOrder;
    }

    // Orders by nozzle A sort order, then tip A, then nozzle B sort order, then tip B; unknown nozzles get -1.
    @Override
    public int compare(List<PWMTip> t0, List<PWMTip> t1) {
        // Both A tips share the -1 rank when neither name is in the map, so their tips decide the
        // order.
        Integer t0ANoz = this.sortOrder.get(t0.get(0).getNozzleName());
        Integer t0BNoz;
        Integer t1ANoz;
        Integer t1BNoz;
        if (t0ANoz == null)
            t0ANoz = -1;

        t1ANoz = this.sortOrder.get(t1.get(0).getNozzleName());
        if (t1ANoz == null)
            t1ANoz = -1;

        // Tips are compared only when the A ranks tie; a rank difference returns at once.
        if (t0ANoz.equals(t1ANoz)){
            if(t0.get(0).getNozzleTip().compareTo(t1.get(0).getNozzleTip()) != 0){
                return t0.get(0).getNozzleTip().compareTo(t1.get(0).getNozzleTip());
            }
            else {
                // Reached only when A ranks and A tips both tie, and this is the only place
                // element 1 is read.
                t0BNoz = this.sortOrder.get(t0.get(1).getNozzleName());
                if (t0BNoz == null)
                    t0BNoz = -1;

                t1BNoz = this.sortOrder.get(t1.get(1).getNozzleName());
                if (t1BNoz == null)
                    t1BNoz = -1;
                if(t0BNoz.equals(t1BNoz))
                    return t0.get(1).getNozzleTip().compareTo(t1.get(1).getNozzleTip());

                return t0BNoz.compareTo(t1BNoz);
            }

        }

        return t0ANoz.compareTo(t1ANoz);
    }
}
