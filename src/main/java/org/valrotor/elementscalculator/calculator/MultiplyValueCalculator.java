/*
 * Multiplies a numeric input by the factor held in the initial value, which may be a single factor
 * or a range of two factors. For a simple initial value, the product keeps that value's unit,
 * needed unit and formatter. For a range, each bound is handled by recursion and a new range is
 * built from the two products. Any other kind of initial value yields null. Results are marked as
 * calculated through the base class.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.formatter.IFormatter;
import org.valrotor.elementscalculator.unit.CalculatorUnit;
import org.valrotor.elementscalculator.value.CalculatorValue;
import org.valrotor.elementscalculator.value.RangeValue;
import org.valrotor.elementscalculator.value.SimpleValue;

public class MultiplyValueCalculator extends ValueCalculator {
    private static MultiplyValueCalculator instance = null;

    public static MultiplyValueCalculator getInstance() {
        if (instance == null) {
            instance = new MultiplyValueCalculator();
        }
        return instance;
    }

    private MultiplyValueCalculator() {

    }

    //this uses the multiplication value stored in the initialValue parameter
    @SuppressWarnings("unchecked")
    @Override
    public CalculatorValue calculateNewValue(CalculatorValue inputValue, CalculatorValue initialValue) {
        CalculatorValue value;

        // The cast is unchecked, so the input must be a SimpleValue holding a Number; any other
        // value type fails here with ClassCastException.
        SimpleValue<? extends Number> input = (SimpleValue<? extends Number>)inputValue;
        if (initialValue instanceof SimpleValue<?>) {
            SimpleValue<? extends Number> simpleInitialValue = (SimpleValue<? extends Number>) initialValue;
            // Both operands are widened to float before multiplying. For example, input 3 with
            // factor 2.5 gives 7.5, stored as a Float whatever the original number types were.
            Float product = input.getValue().floatValue() * simpleInitialValue.getValue().floatValue();
            CalculatorUnit unit = initialValue.getUnit();
            CalculatorUnit unitNeededForCalculation = initialValue.getUnitNeededForCalculation();
            IFormatter formatter = initialValue.getFormatter();
            value = updateCalculatedValue(new SimpleValue<>(product, unit, unitNeededForCalculation, -1, formatter));
        }
        else if (initialValue instanceof RangeValue<?>) {
            SimpleValue<? extends Number> from = ((RangeValue<? extends SimpleValue<? extends Number>>)initialValue).getFrom();
            SimpleValue<? extends Number> to = ((RangeValue<? extends SimpleValue<? extends Number>>)initialValue).getTo();

            // Each bound goes through the simple branch. For example, a range 2..4 with input 3
            // becomes 6..12, and the bounds and the new range are each marked calculated.
            SimpleValue<? extends Number> newFrom = (SimpleValue<? extends Number>) calculateNewValue(inputValue, from);
            SimpleValue<? extends Number> newTo = (SimpleValue<? extends Number>) calculateNewValue(inputValue, to);
            value = updateCalculatedValue(new RangeValue<>(newFrom, newTo));
        }
        else {
            value = null;
        }

        return value;
    }

    @Override
    public String formatUnitsForDisplay(CalculatorValue initialValue) {

        StringBuilder builder = new StringBuilder();
        // Builds text such as unit, then "/", then needed unit, using each unit's toString; a null
        // unit is appended as "null".
        builder.append(initialValue.getUnit()).append(IValueCalculator.UNIT_SEPARATOR).append(initialValue.getUnitNeededForCalculation());
        return builder.toString();
    }
}
