/*
 * Supplies one shared calculator that ignores its input and returns the initial value's copy,
 * marked as calculated.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.value.CalculatorValue;

//This class is responsible for passing the initial value as the new value
public class InitialValuePasser extends ValueCalculator {
    private static InitialValuePasser instance = null;

    public static InitialValuePasser getInstance() {
        if (instance == null) {
            instance = new InitialValuePasser();
        }
        return instance;
    }

    private InitialValuePasser() {

    }

    @Override
    public CalculatorValue calculateNewValue(CalculatorValue inputValue, CalculatorValue initialValue) {
        // The calculated flag is set on the object returned by copy(), not on the initialValue
        // reference held by the caller.
        CalculatorValue copiedValue = initialValue.copy();
        return updateCalculatedValue(copiedValue);
    }
}
