/*
 * Orders AB tip pairs using a family-to-rank map. Pairs sort first by the rank of tip A's family,
 * then by tip A's tip value, then by the rank of tip B's family, all ascending. A family missing
 * from the map ranks -1, so unknown families sort before every family mapped to zero or more.
 */
package com.wellatec.gospray.nozzle;

import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;

import java.util.Comparator;
import java.util.Map;

public class NozzleComparatorAutoMode implements Comparator<AutoSelectABTip> {
    private Map<String, Integer> sortOrder;

    public NozzleComparatorAutoMode(Map<String, Integer> sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(AutoSelectABTip n1, AutoSelectABTip n2) {

        Integer priorityA = sortOrder.get(n1.getTipA().getFamily());
        Integer priorityB = sortOrder.get(n2.getTipA().getFamily());

        if (priorityA == null) {
            priorityA = -1;
        }

        if (priorityB == null) {
            priorityB = -1;
        }

        if (priorityA.equals(priorityB)) {
            if(Double.compare(n1.getTipA().getTip(), n2.getTipA().getTip()) == 0){
                Integer priorityNestedA = sortOrder.get(n1.getTipB().getFamily());
                Integer priorityNestedB = sortOrder.get(n2.getTipB().getFamily());

                if (priorityNestedA == null) {
                    priorityNestedA = -1;
                }

                if (priorityNestedB == null) {
                    priorityNestedB = -1;
                }

                if (priorityNestedA == priorityNestedB) {
                    // Reached only when the tip A values already compare equal, so this returns 0.
                    return Double.compare(n1.getTipA().getTip(), n2.getTipA().getTip());
                } else {
                    return priorityNestedA.compareTo(priorityNestedB);
                }
            }else {
                return Double.compare(n1.getTipA().getTip(), n2.getTipA().getTip());
            }
        } else {
            return priorityA.compareTo(priorityB);
        }
    }
}
