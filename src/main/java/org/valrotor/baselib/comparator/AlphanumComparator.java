package org.valrotor.baselib.comparator;

/**
 * Alphanumeric order: runs of digits by their numeric value, other text by its character codes,
 * so upper case comes before lower case.
 */
public class AlphanumComparator extends NaturalOrderComparator {

	@Override
	protected int compareText(final String lhs, final String rhs) {
		// Plain String order by char code, so "B10" comes before "a".
		return lhs.compareTo(rhs);
	}
}
