package com.wellatec.gospray.utils;

/**
 * Liquid volume and mass units for the tank mix. Each unit holds its size in a base unit of its
 * own kind: litres for volume, grams for mass.
 */
public enum StandardUom {

    LITER(false, 1),
    GALLON_LIQUID_US(false, 3.785411784),
    QUART(false, 3.785411784 / 4),
    PINT(false, 3.785411784 / 8),
    OUNCE_LIQUID_US(false, 3.785411784 / 128),
    KILOGRAM(true, 1000),
    GRAM(true, 1);

    private final boolean mass;
    private final double baseUnits;

    StandardUom(boolean mass, double baseUnits) {
        this.mass = mass;
        this.baseUnits = baseUnits;
    }

    /**
     * Converts value, given in this unit, into target units, e.g. GALLON_LIQUID_US.convertTo(1,
     * OUNCE_LIQUID_US) gives 128. The ratio is taken first, so the gallon sub-units come out
     * exact (the US units differ by powers of two).
     *
     * @throws IllogicalUomConversionException when one unit is a volume and the other a mass
     */
    public double convertTo(double value, StandardUom target) throws IllogicalUomConversionException {
        if (mass != target.mass) {
            throw new IllogicalUomConversionException("Cannot convert " + this + " to " + target);
        }
        return value * (baseUnits / target.baseUnits);
    }
}
