/*
 * Carries only a unit, an optional needed unit and a calculator into calculate(), with no value of
 * its own. Every constructor ends in the three-argument one, so the input index stays -1 and no
 * formatter is set.
 */
package org.valrotor.elementscalculator.value;

import org.valrotor.elementscalculator.calculator.ValueCalculator;
import org.valrotor.elementscalculator.unit.CalculatorUnit;
import org.valrotor.elementscalculator.unit.StringRepUnit;

/**
 * Dummy class extension used to propagate
 * required infos to the calculation process.
 *
 */
public class DummyValue extends CalculatorValue {

	public DummyValue(CalculatorUnit unit, CalculatorUnit unitNeededForCalculation,
			ValueCalculator calculator) {
		super(unit, unitNeededForCalculation, calculator);
	}

	public DummyValue(CalculatorUnit unit, ValueCalculator calculator) {
		// With a null needed unit, calculate() passes the input to the calculator without
		// converting it first.
		this(unit, null, calculator);
	}
	
	public DummyValue(ValueCalculator calculator) {
		this(StringRepUnit.getInstance(""),null, calculator);
	}

	/**
	 * copy ctor
	 * @param object
	 */
	public DummyValue(DummyValue object) {
		// The copy shares the same unit and calculator objects as the original.
		this(object.getUnit(),
			 object.getUnitNeededForCalculation(), 
			 object.getCalculator());
	}
}
