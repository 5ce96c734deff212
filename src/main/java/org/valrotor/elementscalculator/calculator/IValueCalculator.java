/*
 * Declares the calculator contract: build a new value from an input and a configured initial
 * value, and render the units as text.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.value.CalculatorValue;

public interface IValueCalculator {
    static final String UNIT_SEPARATOR = "/";

    CalculatorValue calculateNewValue(CalculatorValue inputValue, CalculatorValue initialValue);

    String formatUnitsForDisplay(CalculatorValue initialValue);
}
