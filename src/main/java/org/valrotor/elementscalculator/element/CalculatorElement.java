package org.valrotor.elementscalculator.element;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.elementscalculator.value.CalculatorValue;

//an element is a set of related calculations associated with one input (Temperature, Speed, etc.),
//where each calculation gets a single input and produces a single output;
//a calculation takes either the user input or a previously calculated value as its input

//the intended way of using this class is to register calculations via the addInitialValue() method
//and pass input values via the recalculate() method; the calculation results are stored in a list
//by this class

public class CalculatorElement {
    private String title;//text displayed at the top
    private String subtitle;//text displayed below the top entry
    private List<CalculatorValue> currentValueList;//calculated values are added here
    private List<CalculatorValue> initialValueList;//initial values storing math operation info

    public CalculatorElement(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;

        currentValueList = new ArrayList<>();
        initialValueList = new ArrayList<>();
    }

    /**
     * Rebuilds every result from scratch; later entries may read results of earlier ones.
     */
    public void recalculate(CalculatorValue inputValue) {
        //clear the current calculated value list
        currentValueList.clear();

        for (CalculatorValue initialValue : initialValueList) {
            int index = initialValue.getIndexRequiredForInput();
            // -1 means the calculation reads the user input directly.
            if (index == -1) {
                //this is a direct input value from a user -- just use the user input value
                //regardless of what's entered in the currentValueList which is the previous calculation output
                CalculatorValue calculatedValue = initialValue.calculate(inputValue);
                // Null results are dropped, which shifts the positions of all later results.
                if (calculatedValue != null) {
                    currentValueList.add(calculatedValue);
                }
            } else {
                // The index points into results built so far, so it must refer to an earlier entry
                // that produced a non-null result, or get throws IndexOutOfBoundsException.
                CalculatorValue calcInputValue = currentValueList.get(initialValue.getIndexRequiredForInput());
                //calculate a new value from a previously calculated value
                CalculatorValue calculatedValue = initialValue.calculate(calcInputValue);

                if (calculatedValue != null) {
                    currentValueList.add(calculatedValue);
                }
            }
        }
    }

    //initial values must be added in order, because new values must reference existing values
    public void addInitialValue(CalculatorValue initialValue) {
        // Order matters: position here decides what earlier results an entry can reference.
        initialValueList.add(initialValue);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<CalculatorValue> getCurrentValueList() {
        // The live list is returned and is cleared on every recalculate.
        return currentValueList;
    }

    public List<CalculatorValue> getInitialValueList() {
        return initialValueList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(title);
        builder.append(", ");
        builder.append(subtitle);
        builder.append(": ");
        // Shows N/A before any result exists or when every calculation returned null.
        if (currentValueList.isEmpty()) {
            builder.append("N/A");
        }
        else {
            builder.append(currentValueList);
        }
        builder.append(" (").append(initialValueList).append(")");
        return builder.toString();
    }
}
