package org.valrotor.elementscalculator;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valrotor.elementscalculator.element.CalculatorElement;
import org.valrotor.elementscalculator.value.CalculatorValue;

/**
 * Manages the given elements displayed by the elements calculator.
 * The information is stored in an ordered mapping.
 * 
 * @see org.valrotor.elementscalculator.adapter.ElementsCalculatorAdapter
 */
public class ElementsCalculatorManager {

	public static final String CLASS_ALIAS = "ElementsCalculatorManager";

	protected Context mContext = null;

	private Map<String, List<CalculatorElement>> elementsMapping = null;
	private List<String> sections = null;

	/**
	 * Constructor.
	 * @param context
	 */
	public ElementsCalculatorManager(final Context context) {
		mContext = context;

		sections = new ArrayList<String>();
		// A LinkedHashMap keeps categories in insertion order, which matches the order in
		// sections.
		elementsMapping = new LinkedHashMap<String, List<CalculatorElement>>();
	}
	
	/**
	 * Recalculates all elements with the given <code>newValue</code>.
	 * @param newValue the new value
	 */
	public void recalculate(final CalculatorValue newValue) {
		List<CalculatorElement> sectionList = null;
		
		// Elements are recalculated section by section in the order the sections were first added.
		for (String section : elementsMapping.keySet()) {
			sectionList = elementsMapping.get(section);
			
			for (CalculatorElement sectionElement : sectionList) {
				sectionElement.recalculate(newValue);
			}
		}
	}
	
	/**
	 * Adds an element to ordered mapping of elements.
	 * @param category
	 * @param element
	 */
	protected void addElement(final String category, final CalculatorElement element) {
		List<CalculatorElement> categoryList = elementsMapping.get(category);
		
		// A list is created and the section recorded only on a category's first use, so sections
		// never holds duplicates.
		if (categoryList == null) {
			categoryList = new ArrayList<CalculatorElement>();
			elementsMapping.put(category, categoryList);
			
			sections.add(category);
		}
		
		// Elements keep their insertion order within a category.
		categoryList.add(element);
	}

	/**
	 * Returns the linked sections.
	 * @return
	 */
	public List<String> getSections() {
		// This returns the live internal list, so changes made by a caller affect the manager.
		return sections;
	}

	/**
	 * Returns the calculator entries for the given <code>section</code>.
	 * @param section
	 * @return
	 */
	public List<CalculatorElement> getEntriesForSection(final String section) {
		// This returns null for a section that was never added.
		return elementsMapping.get(section);
	}  

}
