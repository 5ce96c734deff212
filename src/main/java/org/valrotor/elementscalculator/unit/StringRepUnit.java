/*
 * Represents a unit that is only a text label, keeping one shared instance per distinct string.
 * Its conversion always returns null, so it serves for comparison and display rather than
 * arithmetic.
 */
package org.valrotor.elementscalculator.unit;

import java.util.HashMap;
import java.util.Map;

import org.valrotor.elementscalculator.value.CalculatorValue;

public class StringRepUnit extends CalculatorUnit {
    private static Map<String, StringRepUnit> instance = null;

    /**
     * The map is created on the first call, and a new unit is stored only the first time a string
     * is requested. Every later request for that string returns the identical object.
     */
    public static StringRepUnit getInstance(String repString) {
        if (instance == null) {
            instance = new HashMap<>();
        }

        StringRepUnit repUnit = instance.get(repString);
        if (repUnit == null) {
            repUnit = new StringRepUnit(repString);
            instance.put(repString, repUnit);
        }

        return repUnit;
    }

    private StringRepUnit(String stringRep) {
        super(stringRep);
    }

    @Override
    public CalculatorValue convertTo(CalculatorUnit unitToConvert, CalculatorValue valueToConvert) {
        //dummy -- shouldn't be called
        return null;
    }
}
