package org.valrotor.elementscalculator.value;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.elementscalculator.calculator.RangeValueCalculator;
import org.valrotor.elementscalculator.unit.CalculatorUnit;

/**
 * a list of {@link RangeValue}s.
 */
public class RangeList extends CalculatorValue {

	/**
	 * String representation of this value.
	 */
	private static final String STRING_REP = "";

	/**
	 * {@link List} with {@link RangeValue}s representing a list.
	 */
	private List<RangeValue> rangeValueList = null;
	
	/**
	 * CTOR.
	 * @param unitNeededForCalculation the unit for other
	 * 		  inputs used in calculations.
	 */
	public RangeList(CalculatorUnit unitNeededForCalculation) {
		// A RangeList has no unit of its own, so it relies on the toString override below; every
		// list owns a fresh RangeValueCalculator.
		super(null,	unitNeededForCalculation, new RangeValueCalculator());
		rangeValueList = new ArrayList<RangeValue>();
	}
	
	/**
	 * copy ctor
	 * @param object
	 */
	public RangeList(RangeList object) {
		this(object.getUnitNeededForCalculation());
		// Each element is deep-copied through copy(), so changes to the copy's ranges do not reach
		// the original list.
		for(RangeValue value : object.getRangeList()) {
			this.rangeValueList.add((RangeValue) value.copy());
		}
	}
	
	/**
	 * add a given @value to the sub-list of this range list.
	 * @param value
	 */
	public void addRangeValue(RangeValue value) {
		rangeValueList.add(value);
	}

	/**
	 * @return the rangeValueList
	 */
	public List<RangeValue> getRangeList() {
		// Returns the live list; changes made by the caller alter this RangeList directly.
		return rangeValueList;
	}
	
	@Override
	public String toString() {
		return STRING_REP;
	}
}
