/*
 * Provides one shared calculator whose calculation returns null for every input, so it never
 * produces a calculated value.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.value.CalculatorValue;

public class DummyValueCalculator extends ValueCalculator {
    private static DummyValueCalculator instance = null;

    /**
     * The instance is created on the first call, and that same object is returned on every later
     * call.
     */
    public static DummyValueCalculator getInstance() {
        if (instance == null) {
            instance = new DummyValueCalculator();
        }
        return instance;
    }

    private DummyValueCalculator() {

    }

    @Override
    public CalculatorValue calculateNewValue(CalculatorValue inputValue, CalculatorValue initialValue) {
        return null;
    }
}
