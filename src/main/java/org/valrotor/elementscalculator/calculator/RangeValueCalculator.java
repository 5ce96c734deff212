/*
 * Finds the range-list entry an input falls into and applies that entry's value to the input.
 * Entries are tried in list order and the first match wins. An entry with both bounds matches when
 * the input, converted into each bound's unit, lies in the half-open interval [from, to). An entry
 * missing a bound matches when its needed unit equals the input's unit. A non-simple input or no
 * match yields null, and a matched result is marked calculated.
 */
package org.valrotor.elementscalculator.calculator;

import org.valrotor.elementscalculator.unit.CalculatorUnit;
import org.valrotor.elementscalculator.value.CalculatorValue;
import org.valrotor.elementscalculator.value.RangeList;
import org.valrotor.elementscalculator.value.RangeValue;
import org.valrotor.elementscalculator.value.SimpleValue;

public class RangeValueCalculator extends ValueCalculator {
    //if a match is found, that value is returned; otherwise, null is returned
    @Override
    public CalculatorValue calculateNewValue(CalculatorValue inputValue, CalculatorValue initialValue) {
        // The initial value must be a RangeList; any other type throws ClassCastException here.
        RangeList rangeList = (RangeList)initialValue;

        CalculatorValue retVal = null;

        SimpleValue<? extends Number> input;
        if (inputValue instanceof SimpleValue<?>) {
            input = (SimpleValue<? extends Number>) inputValue;

            for (RangeValue rangeValue : rangeList.getRangeList()) {
                SimpleValue<? extends Number> from = rangeValue.getFrom();
                SimpleValue<? extends Number> to = rangeValue.getTo();

                if (from != null && to != null) {
                    SimpleValue<? extends Number> convertedInputForFrom = convert(input, from.getUnit());
                    SimpleValue<? extends Number> convertedInputForTo = convert(input, to.getUnit());

                    // A null conversion skips the entry. For example, with ranges 0..10 and 10..20
                    // in the input's unit, 9.5 matches the first, and 10 fails the strict upper
                    // check, so it falls to the second.
                    if (convertedInputForFrom != null && convertedInputForTo != null &&
                            convertedInputForFrom.getValue().floatValue() >= from.getValue().floatValue() &&
                            convertedInputForTo.getValue().floatValue() < to.getValue().floatValue()) {

                        // The entry's value is applied to the original, unconverted input, not to
                        // the converted copies used for the bound checks.
                        retVal = rangeValue.getValue().calculate(inputValue);
                        //if we found a match, we're done
                        break;
                    }
                }
                else {
                    //no range bounds to check -- only the unit has to match
                    if (rangeValue.getUnitNeededForCalculation().equals(input.getUnit())) {
                        retVal = rangeValue.getValue().calculate(inputValue);
                        //if we found a match, we're done
                        break;
                    }
                }
            }
        }

        if (retVal != null) {
            retVal = updateCalculatedValue(retVal);
        }
        return retVal;
    }

    /**
     * Returns the input unchanged when the units already match. Otherwise it returns the result of
     * convertTo, which the caller checks for null.
     */
    private SimpleValue<? extends Number> convert(SimpleValue<? extends Number> inputValue, CalculatorUnit unitNeededForCalculation) {
        SimpleValue<? extends Number> convertedValue;
        //convert only if the units differ
        if (!unitNeededForCalculation.equals(inputValue.getUnit())) {
            convertedValue = (SimpleValue<? extends Number>) inputValue.convertTo(unitNeededForCalculation);
        }
        else {
            convertedValue = inputValue;
        }
        return convertedValue;
    }
}
