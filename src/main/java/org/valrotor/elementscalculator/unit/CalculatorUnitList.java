package org.valrotor.elementscalculator.unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valrotor.elementscalculator.value.CalculatorValue;

//helper class to represent a list of units compatible with each other;
//it can't be converted, it's only used in comparisons

public class CalculatorUnitList extends CalculatorUnit {
    private List<CalculatorUnit> unitList = null;

    public CalculatorUnitList(CalculatorUnit... units) {
        // The empty name is used because the list has no single name of its own.
        super("");

        unitList = new ArrayList<>();
        unitList.addAll(Arrays.asList(units));
    }

    //dummy -- shouldn't be called because it's a list, not a single unit
    //so it can't be converted
    @Override
    public CalculatorValue convertTo(CalculatorUnit unitToConvert, CalculatorValue valueToConvert) {
        return null;
    }

    /**
     * Matches when any contained unit equals o; hashCode is not overridden to follow this.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        for (CalculatorUnit unit : unitList) {
            //equal if any unit in the list matches
            if (unit.equals(o) || equals) {
                equals = true;
            }
        }

        return equals;
    }
}
