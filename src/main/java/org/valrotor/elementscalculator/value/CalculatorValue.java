package org.valrotor.elementscalculator.value;

import org.valrotor.elementscalculator.calculator.ValueCalculator;
import org.valrotor.elementscalculator.formatter.IFormatter;
import org.valrotor.elementscalculator.unit.CalculatorUnit;

/**
 * Base class for {@link SimpleValue}, {@link RangeValue}, {@link RangeList}, {@link DummyValue} 
 * models the value in a unit (e.g. kg) and how to calculate to another value.
 * 
 */
public abstract class CalculatorValue implements ICalculatorValue {

	/**
	 *  marker flag, set to 'false' if this is calculated value and not initial value.
	 */
	protected boolean isInitialValue=true;
	
	/**
	 * the unit of the value 
	 */
	private CalculatorUnit unit;
	/**
	 * the actual calculation approach to be used to calculate the
	 * next value
	 */
	private ValueCalculator calculator;
	/**
	 * the unit of a subsequent value, that unit has to be used along
	 * with this unit in the calculation
	 */
	protected CalculatorUnit unitNeededForCalculation;
	/**
	 * index of the input this value is bound to, -1 if not set.
	 */
	private int indexRequiredForInput;

	/**
	 * formatter that formats the to be displayed values.
	 */
	protected IFormatter formatter; 
	
	/**
	 * CTOR.
	 * @param unit the unit of this current value
	 * @param unitNeededForCalculation the unit for the other values
	 * that should get into this calculation
	 * @param calculator how to apply the values to each other to
	 * create a new one.
	 */
	public CalculatorValue(CalculatorUnit unit, 
						   CalculatorUnit unitNeededForCalculation,
						   ValueCalculator calculator,
						   int indexRequiredForInput,
						   IFormatter formatter) {
		this.unit=unit;
		this.calculator=calculator;
		this.unitNeededForCalculation=unitNeededForCalculation;
		this.indexRequiredForInput=indexRequiredForInput;
		this.formatter=formatter;
	}

	/**
	 * CTOR used to create Dummy- or RangeValues that holds no indexRequiredForInput value
	 * and uses no formatter.
	 * @param unit
	 * @param unitNeededForCalculation
	 * @param calculator
	 */
	public CalculatorValue(CalculatorUnit unit, 
			   CalculatorUnit unitNeededForCalculation,
			   ValueCalculator calculator) {
		// -1 marks "no input bound" and a null formatter means subclasses fall back to their own
		// default formatting.
		this(unit, unitNeededForCalculation, calculator, -1, null);
	}
	
	@Override
	public CalculatorValue convertTo(CalculatorUnit unitToConvert) {
		// The unit decides how the conversion is done; this value is passed along as the source
		// and is not modified here.
		return unit.convertTo(unitToConvert, this);
	}

	@Override
	public CalculatorValue calculate(CalculatorValue inputValue) {
		CalculatorValue newValue = null;
		// A conversion happens only when a required unit is set and the input is in a different
		// unit; a null unitNeededForCalculation passes the input through unchanged. The input must
		// not be null here, since its unit is read before the null check below.
		if(this.unitNeededForCalculation!=null
				&& !this.unitNeededForCalculation.equals(inputValue.getUnit())) {
			inputValue = inputValue.convertTo(unitNeededForCalculation);
		}
		// convertTo may return null, in which case no calculation takes place and this method
		// returns null, as it also does when no calculator is set.
		if(inputValue!=null 
				&& this.calculator != null) {
			// apply the input value on this value.
			newValue = calculator.calculateNewValue(inputValue,this);
		}
		return newValue;
	}
	

	/**
	 * @return the unit
	 */
	public CalculatorUnit getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(CalculatorUnit unit) {
		this.unit = unit;
	}

	/**
	 * Used to change the indication how to display the units.
	 * As form input they might be displayed by str-presentation,
	 * after that they signal what unit will be used for this
	 * value in following calculations. 
	 */
	public void setIsCalculatedValue() {
		this.isInitialValue=false;
	}
	
	/**
	 * @return the unitNeededForCalculation
	 */
	public CalculatorUnit getUnitNeededForCalculation() {
		return unitNeededForCalculation;
	}

	/**
	 * @param unitNeededForCalculation the unitNeededForCalculation to set
	 */
	public void setUnitNeededForCalculation(CalculatorUnit unitNeededForCalculation) {
		this.unitNeededForCalculation = unitNeededForCalculation;
	}

	/**
	 * @return the indexRequiredForInput
	 */
	public int getIndexRequiredForInput() {
		return indexRequiredForInput;
	}

	/**
	 * @param indexRequiredForInput the indexRequiredForInput to set
	 */
	public void setIndexRequiredForInput(int indexRequiredForInput) {
		this.indexRequiredForInput = indexRequiredForInput;
	}

	/**
	 * Formats the values of this class to a string presentation,
	 * implemented in subclasses.
	 * @return the formatted view-string of the value inside or null
	 * if this class does not have a formatter implementation.
	 */
	public String formatValue() {
		return null;
	}

	/**
	 * @return the formatter
	 */
	public IFormatter getFormatter() {
		return formatter;
	}

	/**
	 * @param formatter the formatter to set
	 */
	public void setFormatter(IFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * @return the calculator
	 */
	public ValueCalculator getCalculator() {
		return calculator;
	}

	/**
	 * @param calculator the calculator to set
	 */
	public void setCalculator(ValueCalculator calculator) {
		this.calculator = calculator;
	}
	
	/**
	 * creates a complete copy of this object and its fields.
	 * @return the copy, or null for an unknown subclass
	 */
	public CalculatorValue copy() {
		CalculatorValue copiedObject = null;
		// The order of these checks matters: RangeList and DummyValue are tested before the more
		// general cases, and a subclass outside these four yields null, so a new subclass must be
		// added here for copying to work.
		if(this instanceof DummyValue) {
			copiedObject = new DummyValue((DummyValue)this);
		} else if(this instanceof RangeList) {
			copiedObject = new RangeList((RangeList)this);
		} else if(this instanceof RangeValue) {
			copiedObject = new RangeValue((RangeValue)this);
		} else if(this instanceof SimpleValue<?>) {
			// The raw copy constructor shares the held value object rather than copying it, so a
			// mutable T stays shared between original and copy.
			copiedObject = new SimpleValue((SimpleValue)this);
		}
		return copiedObject;
	}
	
    @Override
    public String toString()
    {
        // Throws when unit is null, as it is for every RangeList; RangeList overrides toString for
        // that reason.
        return unit.toString();
    }
}
