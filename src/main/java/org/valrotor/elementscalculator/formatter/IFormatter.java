package org.valrotor.elementscalculator.formatter;

import org.valrotor.elementscalculator.value.ICalculatorValue;

//this class is responsible for formatting a calculator value for display
public interface IFormatter {
    /**
     * May return null when the value type is not supported.
     */
    String formatCalculatorValue(ICalculatorValue value);
}
