package org.valrotor.elementscalculator.value;

import org.valrotor.elementscalculator.unit.CalculatorUnit;

/**
 * The interface of each calculator value class
 *
 */
public interface ICalculatorValue {

	/**
	 * converts this (subset-)value to another one by given unit,
	 * may change depending on the definition of the value and the
	 * given input.
	 * @param unitToConvert unit to convert to
	 * @return the converted value
	 */
	CalculatorValue convertTo(CalculatorUnit unitToConvert);
	
	/**
	 * @param inputValue the other value it will be calculated 
	 * with.
	 * @return the new value after it was calculated with the
	 * given input.
	 */
	CalculatorValue calculate(CalculatorValue inputValue);
	
}
