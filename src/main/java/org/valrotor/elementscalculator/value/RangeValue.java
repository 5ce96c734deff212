package org.valrotor.elementscalculator.value;

import org.valrotor.elementscalculator.calculator.DummyValueCalculator;
import org.valrotor.elementscalculator.calculator.ValueCalculator;
import org.valrotor.elementscalculator.unit.CalculatorUnit;

/**
 * Representation of an incremental value, easy incoming values 
 * separated by a dash ('-'), e.g. '1-5'
 */
public class RangeValue<T extends SimpleValue<? extends Number>> extends CalculatorValue {

	/**
	 * inclusive from the lower bound.
	 */
	private SimpleValue<? extends Number> from;
	/**
	 * inclusive up to the upper bound.
	 */
	private SimpleValue<? extends Number> to;
	/**
	 * the value that is in the range of {@link #from} and {@link #to}.
	 */
	private CalculatorValue value;
	
	/**
	 * CTOR.
	 * @param from See {@link RangeValue#from}.
	 * @param to See {@link RangeValue#to}.
	 * @param value The value that will be hold by the range accepting the from- and
	 * 				to-constraints.
	 * @param unit The unit this value is measured or calculated to.
	 * @param unitNeededForCalculation The unit that has to handled as other input
	 * 					when calculatin values to. 
	 * @param calculator The calculator that should be used to calculate the range values.
	 */
	public RangeValue(SimpleValue<? extends Number> from, 
					  SimpleValue<? extends Number> to, 
					  CalculatorValue value, 
					  CalculatorUnit unit,					
					  CalculatorUnit unitNeededForCalculation,
					  ValueCalculator calculator) {
		super(unit,	unitNeededForCalculation, calculator);
		this.from = from;
		this.to = to;
		this.value = value;
	}

	/**
	 * CTOR.
	 * @param from See {@link RangeValue#from}.
	 * @param to See {@link RangeValue#to}.
	 * @param value The value that will be hold by the range accepting the from- and
	 * 				to-constraints.
  	 * @param unitNeededForCalculation The unit that has to handled as other input
	 * 				when calculating values to.
	 */
	public RangeValue(SimpleValue<? extends Number> from, 
					  SimpleValue<? extends Number> to,
					  CalculatorValue value,					
					  CalculatorUnit unitNeededForCalculation) {
		// value must not be null here, because its unit becomes the unit of this range.
		this(from, to, value, 
				value.getUnit(), unitNeededForCalculation,
				DummyValueCalculator.getInstance());
	}

	/**
	 * CTOR without a unit needed for calculation.
	 * @param from See {@link RangeValue#from}.
	 * @param to See {@link RangeValue#to}.
	 * @param value The value that will be hold by the range.
	 */
	public RangeValue(SimpleValue<? extends Number> from, 
					  SimpleValue<? extends Number> to,
					  CalculatorValue value) {
		this(from, to, value, null);
	}
	
	/**
	 * CTOR that holds no inner value
	 * @param from See {@link RangeValue#from}.
	 * @param to See {@link RangeValue#to}.
	 * @param calculator The calculator that should be used to calculate the range values.
	 */
	public RangeValue(SimpleValue<? extends Number> from, 
					  SimpleValue<? extends Number> to,
					  ValueCalculator calculator) {
		// from must not be null; the range takes its unit and required unit from the lower bound.
		this(from,	to, null, 
			 from.getUnit(), from.getUnitNeededForCalculation(), calculator);
	}
	
	/**
	 * CTOR that is to be used first for the input values
	 * and is able to create dummy values of not defined 
	 * ones.
	 * @param from See {@link RangeValue#from}.
	 * @param to See {@link RangeValue#to}.
	 */
	public RangeValue(SimpleValue<? extends Number> from, 
					  SimpleValue<? extends Number> to) {
		this(from, to, null, 
			 from.getUnit(), 
			 from.getUnitNeededForCalculation(),
			 DummyValueCalculator.getInstance());
	}
	
	/**
	 * copy-ctor.
	 * @param object
	 */
	public RangeValue(RangeValue object) {
		// from and to must both be set for a copy; the inner value is optional and is copied only
		// when it is present.
		this((SimpleValue)object.getFrom().copy(), 
			 (SimpleValue)object.getTo().copy(), 
			 object.getValue() != null ? object.getValue().copy() : null, 
			 object.getUnit(),					
			 object.getUnitNeededForCalculation(),
			 object.getCalculator());
	}
	
	/**
	 * @return the from
	 */
	public SimpleValue<? extends Number> getFrom() {
		return from;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(SimpleValue<? extends Number> from) {
		this.from = from;
	}

	/**
	 * @return the to
	 */
	public SimpleValue<? extends Number> getTo() {
		return to;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(SimpleValue<? extends Number> to) {
		this.to = to;
	}

	/**
	 * @return the value
	 */
	public CalculatorValue getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(CalculatorValue value) {
		this.value = value;
	}

	/**
	 * @return the unitNeededForCalculation
	 */
	@Override
	public CalculatorUnit getUnitNeededForCalculation() {
		return unitNeededForCalculation;
	}

	/**
	 * @param unitNeededForCalculation the unitNeededForCalculation to set
	 */
	@Override
	public void setUnitNeededForCalculation(
			CalculatorUnit unitNeededForCalculation) {
		this.unitNeededForCalculation = unitNeededForCalculation;
	}
	
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		// For example, bounds 1 and 5 give "1-5" followed by the unit text. Both bounds use their
		// own formatters, and a Float bound without a formatter shows two decimals.
		b.append(from.formatValue()).append("-").append(to.formatValue());
		// Initial input values let the calculator describe which units will be used; calculated
		// values show only the unit of the lower bound.
		if(isInitialValue && getCalculator()!=null) {
			b.append(getCalculator().formatUnitsForDisplay(this));
		} else {
			b.append(from.getUnit());
		}
		return b.toString();
	}
	
}
