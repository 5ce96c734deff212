package org.valrotor.elementscalculator.unit;

/**
 * Base of all units: a unit is shown by its text, e.g. "kg"; subclasses do the conversion.
 */
public abstract class CalculatorUnit implements ICalculatorUnit {

    private final String stringRep;

    public CalculatorUnit(String stringRep) {
        this.stringRep = stringRep;
    }

    @Override
    public String toString() {
        // The text is shown exactly as given, e.g. "mg" in "2.5mg/kg".
        return stringRep;
    }
}
