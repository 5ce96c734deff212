package org.valrotor.elementscalculator.value;

import org.valrotor.elementscalculator.calculator.MultiplyValueCalculator;
import org.valrotor.elementscalculator.calculator.ValueCalculator;
import org.valrotor.elementscalculator.formatter.FloatFormatter;
import org.valrotor.elementscalculator.formatter.IFormatter;
import org.valrotor.elementscalculator.unit.CalculatorUnit;

/**
 * Representation of a simple one value, e.g. 10g.
 *
 * @param <T> The logical(display-)value of this class.
 */
public class SimpleValue<T> extends CalculatorValue {
	
    /**
     * the value in the defined unit, see {@link CalculatorValue#getUnit()}.
     */
	private T value = null;
	
    /**
     * CTOR.
     * @param value The logical value of the class dedicated by value and unit.
     * @param unit The unit the value is dedicated.
     * @param unitNeededForCalculation The unit that has to handled as other input
	 * 					when calculatin values to. 
     * @param calculator Calculator that defines how to calculate this value against another input.
     * @param index The index of the input this value is bound to, -1 if not set.
     * @param formatter The formatter that is used to adopt floating values to string.
     */
    public SimpleValue(T value, 
    				   CalculatorUnit unit,
    				   CalculatorUnit unitNeededForCalculation,
    				   ValueCalculator calculator,
    				   int index,
    				   IFormatter formatter) {
    	super(unit, unitNeededForCalculation, calculator, index, formatter);
		this.value = value;
    }
    
    /**
     * constructor with a {@link MultiplyValueCalculator}.
     * @param value
     * @param unit
     * @param unitNeededForCalculation
     */
    public SimpleValue(T value, 
    				   CalculatorUnit unit,
    				   CalculatorUnit unitNeededForCalculation,
    				   int index,
    				   IFormatter formatter) {
    	// Multiplication is the default calculation whenever no calculator is given.
    	this(value, unit, unitNeededForCalculation,
    		 MultiplyValueCalculator.getInstance(), 
    		 index, formatter);
    }
    
    /**
     * CTOR that sets no formatter and no index value.
     * @param value See {@link SimpleValue#SimpleValue(Object, CalculatorUnit, CalculatorUnit, ValueCalculator)} 
     * 		  and {@link CalculatorValue#CalculatorValue(CalculatorUnit, CalculatorUnit, ValueCalculator)}.
     * @param unit
     * @param unitNeededForCalculation
     * @param calculator
     */
    public SimpleValue(T value, 
    				   CalculatorUnit unit,
    				   CalculatorUnit unitNeededForCalculation,
    				   ValueCalculator calculator) {
    	this(value, unit, unitNeededForCalculation,
    		 calculator, -1, null);
    }
    
    /**
     * CTOR that sets no formatter and no index value.
     * @param value See {@link SimpleValue#SimpleValue(Object, CalculatorUnit, CalculatorUnit, ValueCalculator)}.
     * @param unit
     * @param unitNeededForCalculation
     */
    public SimpleValue(T value, 
    				   CalculatorUnit unit,
    				   CalculatorUnit unitNeededForCalculation) {
    	this(value, unit, unitNeededForCalculation, -1, null);
    }
    
    /**
     * CTOR without a unit needed for calculation. Also no index and no formatter
     * is set.
     * @param value
     * @param unit
     */
    public SimpleValue(T value, 
    				   CalculatorUnit unit) {
    	this(value, unit, null, -1, null);
    }

    /**
     * copy Ctor.
     * 
     * @param object
     */
    public SimpleValue(SimpleValue<T> object) {
    	this(object.getValue(),  
    		 object.getUnit(),
    		 object.getUnitNeededForCalculation(), 
    		 object.getCalculator(),
    		 object.getIndexRequiredForInput(),
    		 object.getFormatter());
    }

	/**
	 * @return the value
	 */
	public T getValue() {
		return value;
	}

	/**
	 * set a new value.
	 * @param newValue the value to set
	 */
	public void setValue(T newValue)
	{
		this.value=newValue;
	}
	
	@Override
	public String toString()
	{
		 StringBuilder b = new StringBuilder();
		b.append(formatValue());
		// Initial values let the calculator render the units. Otherwise, and once the value is
		// calculated, the unit is appended after a space, skipped when the unit text is empty so
		// that no trailing space appears.
		if(isInitialValue) {
			if(getCalculator() != null) {
				b.append(getCalculator().formatUnitsForDisplay(this));
			} else if(getUnit() != null) {
				String unit = super.toString();
				if(!"".equals(unit)) {
					b.append(" ").append(super.toString());
				}
			}
		} else {
			if(getUnit() != null) {
				String unit = super.toString();
				if(!"".equals(unit)) {
					b.append(" ").append(super.toString());
				}
			}
		}
		return b.toString();
	}
	
    @Override
    public String formatValue() {
    	String ret = null;
    	// Only Float values go through a formatter, falling back to two decimals when none is set.
    	// Double and other types use plain toString, and a null value throws here.
    	if(this.value instanceof Float) {
    		IFormatter localFormatter = formatter;
    		if(formatter==null) {
    			localFormatter = FloatFormatter.getInstance(2);
    		}
    		ret = localFormatter.formatCalculatorValue(this);
    	} else {
    		ret = value.toString();
    	}
    	return ret;
    }
}
