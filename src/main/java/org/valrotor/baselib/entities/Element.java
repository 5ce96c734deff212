package org.valrotor.baselib.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One entry of the data source: its text values in their given order.
 */
public class Element {

	private final List<String> values = new ArrayList<String>();

	/**
	 * Takes the values from the children of one data entry, in document order and with their
	 * text as written, markup and line breaks included.
	 */
	public static Element initElement(final org.jdom2.Element entry) {
		final Element element = new Element();
		for (final org.jdom2.Element child : entry.getChildren()) {
			// Each child adds exactly one value, so getValue(i) matches the i-th child.
			element.addValue(child.getText());
		}
		return element;
	}

	public void addValue(final String value) {
		values.add(value);
	}

	public String getValue(final int index) {
		// An index beyond getSize() throws IndexOutOfBoundsException.
		return values.get(index);
	}

	public int getSize() {
		return values.size();
	}

	/**
	 * Whether any value contains the query, ignoring case.
	 */
	public boolean contains(final String query) {
		// Both sides are lowered with the German locale, so the case-insensitive match is
		// consistent.
		final String lowerQuery = query.toLowerCase(Locale.GERMAN);
		for (final String value : values) {
			// Null values are skipped rather than matched.
			if (value != null && value.toLowerCase(Locale.GERMAN).contains(lowerQuery)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Element clone() {
		final Element copy = new Element();
		// The copy gets its own list, so adding to it leaves this element unchanged.
		copy.values.addAll(values);
		return copy;
	}
}
