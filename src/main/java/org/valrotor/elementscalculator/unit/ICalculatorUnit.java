package org.valrotor.elementscalculator.unit;

import org.valrotor.elementscalculator.value.CalculatorValue;

//a generic interface that unit types need to implement
public interface ICalculatorUnit {
    /**
     * May return null when conversion is not supported.
     */
    CalculatorValue convertTo(CalculatorUnit unitToConvert, CalculatorValue valueToConvert);

    @Override
    boolean equals(Object o);
}
