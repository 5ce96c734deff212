/*
 * Supplies a lazily created shared rules instance and a listener hook that stores, in the caller's
 * map, the first TextView for the value3 or value4 xidref.
 */
package org.valrotor.impfen.or;

import android.widget.TextView;

import java.util.Map;

import org.valrotor.baselib.or.OperationRules;

/**
 * Anwendungsspezifische OperationRules. Merkt sich je eigener Konstante das
 * erste dafür erzeugte TextView.
 * 
 */
public class InOperationRules extends OperationRules {
	
	private static final String VALUE3_CONSTANT = "value3";
	private static final String VALUE4_CONSTANT = "value4";

	public static OperationRules getInstance() {
		// The instance is created on the first call, and later calls return the stored instance.
		if (instance == null) {
			instance = new InOperationRules();
		}
		return instance;
	}

	/**
	 * Muss je abgeleiteter Klasse individuelle Handhabung enthalten.
	 */
	@Override
	public void addGeneratedViewForListener(Map<String, TextView> headings, final int version, final TextView element, final String xidref) {

		if (VALUE3_CONSTANT.equals(xidref)) {
			// A later value3 view is ignored, so the first one stays in the map.
			if (!headings.containsKey(VALUE3_CONSTANT)) {
				headings.put(VALUE3_CONSTANT, element);
			}
		} else if (VALUE4_CONSTANT.equals(xidref)) {
			if (!headings.containsKey(VALUE4_CONSTANT)) {
				headings.put(VALUE4_CONSTANT, element);
			}
		}
	}

}
