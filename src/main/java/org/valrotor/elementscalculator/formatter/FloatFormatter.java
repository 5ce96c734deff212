/*
 * Formats Float values for display with at most a given number of fractional digits, sharing one
 * formatter per digit count. getInstance creates the cache lazily, then builds and stores an
 * instance the first time a digit count is requested.
 */
package org.valrotor.elementscalculator.formatter;

import android.util.SparseArray;

import java.text.DecimalFormat;

import org.valrotor.elementscalculator.value.ICalculatorValue;
import org.valrotor.elementscalculator.value.SimpleValue;

//singleton class; each # of decimal places loads a separate instance
public class FloatFormatter implements IFormatter {
    private static SparseArray<FloatFormatter> instance = null;

    private DecimalFormat formatter;

    private FloatFormatter(int numOfFractionalDigits) {
        formatter = null;

        // The pattern is "#." plus one "#" per digit. For example, 2 gives "#.##", so 3.14159
        // prints as 3.14 and 2.0 prints as 2 because optional digits drop trailing zeros.
        StringBuilder format = new StringBuilder();
        format.append("#.");
        for (int i=0; i<numOfFractionalDigits; ++i) {
            format.append("#");
        }
        formatter = new DecimalFormat(format.toString());
    }

    public static FloatFormatter getInstance(int numOfFractionalDigits) {
        if (instance == null) {
            instance = new SparseArray<>();
        }
        FloatFormatter retInstance = instance.get(numOfFractionalDigits);
        if (retInstance == null) {
            retInstance = new FloatFormatter(numOfFractionalDigits);
            instance.put(numOfFractionalDigits, retInstance);
        }
        return retInstance;
    }

    @Override
    public String formatCalculatorValue(ICalculatorValue value) {
        String retVal = null;
        // Only a SimpleValue holding a Float is formatted; any other value, including one holding
        // an Integer or Double, returns null.
        if (value instanceof SimpleValue<?>) {
            if (((SimpleValue<?>)value).getValue() instanceof Float) {
                //noinspection unchecked
                retVal = formatter.format((((SimpleValue<Float>) value).getValue()));
            }
        }

        return retVal;
    }
}
