/*
 * Base for calculators: it provides a shared step that flags a result as calculated and, by
 * default, no unit text.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.value.CalculatorValue;

public abstract class ValueCalculator implements IValueCalculator {
    /**
     * Sets the flag in place and returns the same object, so subclasses can mark and return in one
     * expression.
     */
    protected CalculatorValue updateCalculatedValue(CalculatorValue calculatedValue) {
        calculatedValue.setIsCalculatedValue();

        return calculatedValue;
    }

    @Override
    public String formatUnitsForDisplay(CalculatorValue initialValue) {
        //no unit display by default
        return null;
    }
}
